/*
 * Image view that tints its drawable with one theme colour when enabled and another when disabled,
 * and reapplies the tint whenever the enabled state or the drawable changes.
 */
package com.motorola.journal.note.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.di.util.AccountUtils;

public final class MenuIcon extends AppCompatImageView {
   public final int enableColor;
   public final int disableColor;

   public MenuIcon(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      AccountUtils.checkNotNull(context);
      // Each colour is read from a theme attribute and defaults to 0 when the theme does not
      // define it.
      int[] attrsEnable = new int[]{2130968582};
      TypedArray ta = context.obtainStyledAttributes(attrsEnable);
      this.enableColor = ta.getColor(0, 0);
      ta.recycle();
      int[] attrsDisable = new int[]{2130968581};
      ta = context.obtainStyledAttributes(attrsDisable);
      this.disableColor = ta.getColor(0, 0);
      ta.recycle();
      this.setEnabled(true);
   }

   public final int getEnableColor() {
      return this.enableColor;
   }

   @Override
   public final void onFinishInflate() {
      super.onFinishInflate();
      this.setEnabled(true);
   }

   @Override
   public void setEnabled(boolean enabled) {
      Drawable d = this.getDrawable();
      if (d != null) {
         // mutate gives this view its own drawable state, so the tint does not carry over to other
         // uses of the same drawable resource.
         d.mutate();
         d.setTint(enabled ? this.enableColor : this.disableColor);
      }

      super.setEnabled(enabled);
   }

   @Override
   public void setImageDrawable(Drawable drawable) {
      super.setImageDrawable(drawable);
      // A new drawable is tinted for the current enabled state at once.
      this.setEnabled(this.isEnabled());
   }
}
