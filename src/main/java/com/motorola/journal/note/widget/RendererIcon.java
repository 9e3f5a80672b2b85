/*
 * Image view that tints its drawable with rendererColor when selected and with a theme default
 * colour otherwise. setRendererColor and setSelected both reapply the tint through updateTint.
 */
package com.motorola.journal.note.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.di.util.AccountUtils;

public class RendererIcon extends AppCompatImageView {
   public final int defaultColor;
   public int rendererColor;

   public RendererIcon(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      AccountUtils.checkNotNullParameter(context, "context");
      this.defaultColor = this.getResources().getColor(2131101049, context.getTheme());
      this.setScaleType(ImageView.ScaleType.CENTER);
   }

   public final int getRendererColor() {
      return this.rendererColor;
   }

   public final void setRendererColor(int value) {
      this.rendererColor = value;
      this.updateTint();
   }

   @Override
   public void setSelected(boolean selected) {
      super.setSelected(selected);
      // This runs after super, so isSelected already reports the new state.
      this.updateTint();
   }

   public final void updateTint() {
      Drawable d = this.getDrawable();
      if (d != null) {
         // For a state list, the drawable at index 0 is tinted when selected and the one at index
         // 1 when not. A layered selected drawable gets rendererColor on layer 1 and the default
         // colour on layer 0.
         if (d instanceof StateListDrawable) {
            if (this.isSelected()) {
               Drawable stateDrawable = ((StateListDrawable)d).getStateDrawable(0);
               if (stateDrawable instanceof LayerDrawable) {
                  ((LayerDrawable)stateDrawable).getDrawable(1).setTint(this.rendererColor);
                  ((LayerDrawable)stateDrawable).getDrawable(0).setTint(this.defaultColor);
               } else if (stateDrawable != null) {
                  stateDrawable.setTint(this.rendererColor);
               }
            } else {
               Drawable stateDrawable = ((StateListDrawable)d).getStateDrawable(1);
               if (stateDrawable != null) {
                  stateDrawable.setTint(this.defaultColor);
               }
            }
         } else {
            // Example: a plain drawable turns rendererColor when selected. rendererColor is 0
            // until setRendererColor is called.
            d.setTint(this.isSelected() ? this.rendererColor : this.defaultColor);
         }
      }

      this.invalidate();
   }
}
