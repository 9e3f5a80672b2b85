/*
 * Frame layout that clips its own drawing and its children to a rounded rectangle with per-corner
 * radii, optionally shrunk by an inset, and can stroke the same outline. onSizeChanged and
 * setAllRadius rebuild the clip path from bounds, and draw clips to it around the normal drawing.
 * Setting the stroke or inset flag alone neither rebuilds the path nor redraws.
 */
package com.motorola.journal.note.widget;

import app.di.note.AttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.di.util.AccountUtils;

public class RoundCornerFrameLayout extends FrameLayout {
   /**
    * Eight values in the order Path.addRoundRect expects: an x and a y radius for the top-left,
    * top-right, bottom-right and bottom-left corners.
    */
   public final float[] radii;
   public final Path clipPath;
   public final RectF bounds;
   /**
    * Only its width and height are used, as the horizontal and vertical inset.
    */
   public final RectF insertRect;
   public final Paint strokePaint;
   public boolean strokeEnable;
   public boolean insertEnable;

   public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, 0);
      AccountUtils.checkNotNull(context);
      this.radii = new float[8];
      this.clipPath = new Path();
      this.bounds = new RectF();
      this.insertRect = new RectF();
      Paint paint = new Paint(1);
      paint.setStyle(Paint.Style.STROKE);
      this.strokePaint = paint;
      TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, AttrIds.attrGroupL);
      float cornerRadius = typedArray.getDimension(0, 0.0F);
      // Each corner falls back to the shared corner radius when its own attribute is absent.
      float tlRadius = typedArray.getDimension(9, cornerRadius);
      this.radii[1] = tlRadius;
      this.radii[0] = tlRadius;
      float trRadius = typedArray.getDimension(10, cornerRadius);
      this.radii[3] = trRadius;
      this.radii[2] = trRadius;
      float brRadius = typedArray.getDimension(2, cornerRadius);
      this.radii[5] = brRadius;
      this.radii[4] = brRadius;
      float blRadius = typedArray.getDimension(1, cornerRadius);
      this.radii[7] = blRadius;
      this.radii[6] = blRadius;
      this.strokeEnable = typedArray.getBoolean(7, false);
      if (this.strokeEnable) {
         this.strokePaint.setStrokeWidth(typedArray.getDimension(8, 0.0F));
         // When the attributes are missing, the stroke width defaults to zero and the colour to a
         // resource colour.
         this.strokePaint.setColor(typedArray.getColor(6, this.getContext().getColor(2131101204)));
      }

      this.insertEnable = typedArray.getBoolean(3, false);
      if (this.insertEnable) {
         this.insertRect.set(0.0F, 0.0F, typedArray.getDimension(4, 0.0F), typedArray.getDimension(5, 0.0F));
      }

      typedArray.recycle();
   }

   // Rebuilds the rounded clip path from the current bounds, inset first when enabled.
   public final void updateClipPath() {
      this.clipPath.reset();
      if (this.insertEnable) {
         // The inset is applied in place to bounds. Example: insets of 4 on a 100 x 50 bounds give
         // 4..96 by 4..46. Callers reset bounds to full size before each call.
         this.bounds.inset(this.insertRect.width(), this.insertRect.height());
      }

      this.clipPath.addRoundRect(this.bounds, this.radii, Path.Direction.CW);
   }

   public final boolean getStrokeEnable() {
      return this.strokeEnable;
   }

   public final void setStrokeColor(int value) {
      this.strokePaint.setColor(value);
      this.invalidate();
   }

   public final boolean getInsertEnable() {
      return this.insertEnable;
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // bounds is reset to full size first because updateClipPath insets it in place.
      this.bounds.set(0.0F, 0.0F, (float)w, (float)h);
      this.updateClipPath();
   }

   public final void setAllRadius(float radius) {
      float[] radii = this.radii;
      radii[1] = radius;
      radii[0] = radius;
      radii[3] = radius;
      radii[2] = radius;
      radii[5] = radius;
      radii[4] = radius;
      radii[7] = radius;
      radii[6] = radius;
      // Reset to full size for the same reason as in onSizeChanged. Before the first layout, width
      // and height are zero.
      this.bounds.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
      this.updateClipPath();
      this.invalidate();
   }

   public final void setStrokeWidth(float value) {
      this.strokePaint.setStrokeWidth(value);
      this.invalidate();
   }

   @Override
   public final void draw(Canvas canvas) {
      AccountUtils.checkNotNullParameter(canvas, "canvas");
      // The clip is still active while the stroke is drawn, so only the half of the stroke inside
      // the path shows. restoreToCount then removes the clip.
      int count = canvas.save();
      canvas.clipPath(this.clipPath);
      super.draw(canvas);
      if (this.strokeEnable) {
         canvas.drawPath(this.clipPath, this.strokePaint);
      }

      canvas.restoreToCount(count);
   }

   public final void setStrokeEnable(boolean strokeEnable) {
      // This does not invalidate, so the change shows at the next redraw.
      this.strokeEnable = strokeEnable;
   }

   public final void setInsertEnable(boolean insertEnable) {
      // The inset is applied only the next time updateClipPath runs, on a size change or a call to
      // setAllRadius.
      this.insertEnable = insertEnable;
   }
}
