/*
 * Draws an HSV colour picker: a saturation/value square above a horizontal hue bar, each with a
 * draggable marker, and turns touch and trackball input into hue, saturation and value.
 * onSizeChanged lays out the rectangles that onDraw paints and updateFromTouch hit-tests, and
 * clears the cached gradients so the next draw rebuilds them for the new size. onTouchEvent and
 * onTrackballEvent change the three HSV fields, pass the resulting colour to the listener owner's
 * callback, and invalidate. setColor sets the fields without a callback, and getColor combines
 * them into an ARGB int.
 */
package com.motorola.journal.note.widget;

import app.di.note.AttrIds;

import dispatch.DispatchListener;

import kotlin.jvm.functions.Function1;

import palette.ColorPickerOwner;
import palette.OnColorChangedListener;

import sys.ServiceHolder;
import sys.ServiceLocator;

import app.di.util.AccountUtils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class ColorPickerView extends View {
   public OnColorChangedListener onColorChangedListener;
   public final Point selectorPoint = new Point();
   public final Point huePoint = new Point();
   /**
    * Current colour in HSV form: hue in degrees from 0 to 360, saturation and value from 0 to 1.
    * The starting values 360, 0, 0 give black until setColor or input changes them.
    */
   public float hue = 360.0F;
   public float saturation = 0.0F;
   public float value = 0.0F;
   /**
    * Which control the last touch gesture drove: 0 for the square and 1 for the hue bar.
    * onTrackballEvent moves the same control.
    */
   public int touchMode = 0;
   public final RectF bounds = new RectF();
   public final RectF svRect = new RectF();
   /**
    * Hit areas are larger than the drawn shapes. svTouchRect extends svRect by circleRadius on
    * each side, and hueTouchRect extends the hue bar by half a thumb width at each end and spans
    * the thumb's height.
    */
   public final RectF svTouchRect = new RectF();
   public final RectF hueRect = new RectF();
   public final RectF thumbRect = new RectF();
   public final RectF thumbOutlineRect = new RectF();
   public final RectF hueTouchRect = new RectF();
   public final Paint svPaint;
   public final Paint selectorPaint;
   public final Paint huePaint;
   public final Paint thumbPaint;
   public final Paint thumbShadowPaint;
   public final Paint backgroundPaint;
   public float cornerRadius;
   public float circleRadius;
   public float strokeWidth;
   public float shadowOffset;
   public final float thumbShadowWidth;
   public float hueThumbWidth;
   public float hueThumbHeight;
   /**
    * Both gradients depend on the layout rectangles. onSizeChanged nulls them and onDraw rebuilds
    * them when needed.
    */
   public LinearGradient hueGradient;
   public LinearGradient valueGradient;
   public final float minWidth;
   public final float contentInset;
   public float sliderStartOffset;
   public float bottomGap;
   /**
    * Where the current gesture started. It fixes which control the whole gesture drives, so
    * dragging off the square keeps changing saturation and value rather than hue.
    */
   public Point touchDownPoint = null;
   public final int thumbFillColor;
   public final int lightStrokeColor;
   public final int darkStrokeColor;

   public ColorPickerView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
      Resources r = context.getResources();
      this.shadowOffset = 0.0F;
      // Each size comes first from resources, and the styled attributes below override it when
      // set. shadowOffset and thumbShadowWidth have no resource default and fall back to zero.
      this.sliderStartOffset = r.getDimension(2131165839);
      float barThickness = r.getDimension(2131166717);
      this.bottomGap = r.getDimension(2131165831);
      this.circleRadius = r.getDimension(2131166720);
      this.strokeWidth = r.getDimension(2131166719);
      this.hueThumbHeight = r.getDimension(2131165840);
      this.hueThumbWidth = r.getDimension(2131165841);
      int fallbackSelectorColor = r.getColor(2131099944, context.getTheme());
      this.lightStrokeColor = r.getColor(2131100162, context.getTheme());
      this.darkStrokeColor = r.getColor(2131100161, context.getTheme());
      this.cornerRadius = r.getDimension(2131166718);
      TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrGroupC, 0, 0);
      this.shadowOffset = a.getDimension(0, 0.0F);
      this.thumbShadowWidth = a.getDimension(6, 0.0F);
      this.sliderStartOffset = a.getDimension(2, sliderStartOffset);
      barThickness = a.getDimension(7, barThickness);
      this.bottomGap = a.getDimension(1, bottomGap);
      this.circleRadius = a.getDimension(10, circleRadius);
      this.hueThumbHeight = a.getDimension(3, hueThumbHeight);
      this.hueThumbWidth = a.getDimension(5, hueThumbWidth);
      int selectorColor = a.getColor(11, fallbackSelectorColor);
      // The thumb shadow colour falls back to the selector colour when its attribute is absent.
      int thumbShadowColor = a.getColor(4, selectorColor);
      this.strokeWidth = a.getDimension(9, strokeWidth);
      this.cornerRadius = a.getDimension(8, cornerRadius);
      // Recycling returns the TypedArray to the framework, so it must come after the last read.
      a.recycle();
      // Margin kept around the whole layout: 1.5 times the larger of circleRadius and
      // shadowOffset. At extreme values the selector ring is centred on the square's edge and
      // reaches circleRadius past it. Example: circleRadius 20 and shadowOffset 4 give 30.
      this.contentInset = Math.max(this.circleRadius, this.shadowOffset) * 1.5F;
      this.minWidth = r.getDimension(2131166721);
      this.thumbFillColor = r.getColor(2131099942, context.getTheme());
      this.svPaint = new Paint(1);
      this.selectorPaint = new Paint(1);
      this.huePaint = new Paint(1);
      this.thumbPaint = new Paint(1);
      this.thumbShadowPaint = new Paint(1);
      this.backgroundPaint = new Paint(1);
      // onDraw switches selectorPaint between fill and stroke on every draw; the stroke width set
      // here applies to the outer ring.
      this.selectorPaint.setStyle(Paint.Style.STROKE);
      this.selectorPaint.setStrokeWidth(this.strokeWidth);
      this.selectorPaint.setColor(selectorColor);
      this.thumbPaint.setStyle(Paint.Style.FILL);
      this.thumbShadowPaint.setStyle(Paint.Style.FILL);
      this.thumbShadowPaint.setColor(thumbShadowColor);
   }

   public void setOnColorChangedListener(OnColorChangedListener listener) {
      this.onColorChangedListener = listener;
   }

   // A gesture that started on the hue bar changes the hue; one that started on the
   // saturation/value square changes those two.
   public final boolean updateFromTouch(MotionEvent event) {
      // With no recorded down point, which includes the moment after a release, no input is
      // applied and the caller falls back to default handling.
      if (this.touchDownPoint == null) {
         return false;
      } else {
         if (this.hueTouchRect.contains(this.touchDownPoint.x, this.touchDownPoint.y)) {
            this.touchMode = 1;
            float xPos = event.getX();
            float w = this.hueRect.width();
            float lx = this.hueRect.left;
            float localX;
            // The finger position is clamped to the bar, so dragging past either end pins the hue
            // at 0 or 360.
            if (xPos < lx) {
               localX = 0.0F;
            } else if (xPos > this.hueRect.right) {
               localX = w;
            } else {
               localX = xPos - lx;
            }

            // This reduces to localX * 360 / w. Example: w = 300 and localX = 75 give 360 - 225 *
            // 360 / 300 = 90 degrees.
            this.hue = 360.0F - (w - localX) * 360.0F / w;
         } else {
            if (!this.svTouchRect.contains(this.touchDownPoint.x, this.touchDownPoint.y)) {
               return false;
            }

            this.touchMode = 0;
            float xPos = event.getX();
            float yPos = event.getY();
            float w = this.svRect.width();
            float h = this.svRect.height();
            float lx = this.svRect.left;
            float ty = this.svRect.top;
            float localX;
            // Both coordinates are clamped into the square, so saturation and value stay within 0
            // to 1 even when the drag leaves it.
            if (xPos < lx) {
               localX = 0.0F;
            } else if (xPos > this.svRect.right) {
               localX = w;
            } else {
               localX = xPos - lx;
            }

            float localY;
            if (yPos < ty) {
               localY = 0.0F;
            } else if (yPos > this.svRect.bottom) {
               localY = h;
            } else {
               localY = yPos - ty;
            }

            // Saturation grows from left to right and value falls from top to bottom. Example: a
            // 200 x 100 square touched at local (50, 25) gives saturation 0.25 and value 0.75.
            float s = 1.0F / w * localX;
            float v = 1.0F - 1.0F / h * localY;
            this.saturation = s;
            this.value = v;
         }

         return true;
      }
   }

   public int getColor() {
      // No alpha is passed to HSVToColor, so the returned colour is fully opaque.
      return Color.HSVToColor(new float[]{this.hue, this.saturation, this.value});
   }

   @Override
   public final void onDraw(Canvas canvas) {
      Paint thumbPaint = this.thumbPaint;
      Paint huePaint = this.huePaint;
      Paint svPaint = this.svPaint;
      Paint backgroundPaint = this.backgroundPaint;
      Paint selectorPaint = this.selectorPaint;
      // Nothing is drawn until onSizeChanged has produced a non-empty layout; bounds starts as an
      // empty rectangle.
      if (!(this.bounds.width() <= 0.0F) && !(this.bounds.height() <= 0.0F)) {
         int shadowColor = 0;
         backgroundPaint.setColor(shadowColor);
         canvas.drawRect(this.bounds.left, this.bounds.top, this.svRect.right + this.shadowOffset, this.svRect.bottom + this.shadowOffset, this.backgroundPaint);
         // The white-to-black value gradient is built from svRect at the first draw after a size
         // change and reused after that.
         if (this.valueGradient == null) {
            float x0 = this.svRect.left;
            float y0 = this.svRect.top;
            float x1 = this.svRect.left;
            float y1 = this.svRect.bottom;
            int vEndColor = -16777216;
            int vStartColor = -1;
            this.valueGradient = new LinearGradient(x0, y0, x1, y1, vStartColor, vEndColor, Shader.TileMode.CLAMP);
         }

         // The saturation gradient depends on the hue, so it is rebuilt on every draw: white at
         // the left edge to the full-value pure hue at the right. Multiplying it with the
         // white-to-black value gradient makes the square white at top-left, the pure hue at
         // top-right and black along the bottom.
         int hEndColor = Color.HSVToColor(new float[]{this.hue, 1.0F, 1.0F});
         int hStartColor = -1;
         LinearGradient saturationGradient = new LinearGradient(this.svRect.left, this.svRect.top, this.svRect.right, this.svRect.top, hStartColor, hEndColor, Shader.TileMode.CLAMP);
         ComposeShader svShader = new ComposeShader(this.valueGradient, saturationGradient, PorterDuff.Mode.MULTIPLY);
         svPaint.setShader(svShader);
         canvas.drawRoundRect(this.svRect, this.cornerRadius, this.cornerRadius, svPaint);
         float fullStrokeWidth = this.strokeWidth;
         float sRange = this.saturation;
         float vRange = this.value;
         Point selector = this.selectorPoint;
         float sHeight = this.svRect.height();
         float sWidth = this.svRect.width();
         if (selector == null) {
            selector = new Point();
         }

         // This inverts the mapping in updateFromTouch. Example: saturation 0.25 and value 0.75 on
         // a 200 x 100 square with left 10 and top 20 place the selector at (60, 45).
         selector.x = (int)(sRange * sWidth + this.svRect.left);
         selector.y = (int)((1.0F - vRange) * sHeight + this.svRect.top);
         selectorPaint.setStyle(Paint.Style.FILL);
         selectorPaint.setColor(this.getColor());
         // The selector is filled with the current colour at a radius inset by half the stroke, so
         // the ring drawn next covers its edge.
         canvas.drawCircle((float)selector.x, (float)selector.y, this.circleRadius - fullStrokeWidth / 2.0F, selectorPaint);
         selectorPaint.setStyle(Paint.Style.STROKE);
         // Bright colours (value above 0.5) get the dark ring and darker colours the light one,
         // which keeps the ring visible against the square.
         if (this.value > 0.5F) {
            selectorPaint.setColor(this.darkStrokeColor);
         } else {
            selectorPaint.setColor(this.lightStrokeColor);
         }

         canvas.drawCircle((float)selector.x, (float)selector.y, this.circleRadius, selectorPaint);
         RectF hueBar = this.hueRect;
         shadowColor = 0;
         backgroundPaint.setColor(shadowColor);
         canvas.drawRect(hueBar.left - this.shadowOffset, hueBar.top - this.shadowOffset, hueBar.right + this.shadowOffset, hueBar.bottom + this.shadowOffset, this.backgroundPaint);
         if (this.hueGradient == null) {
            // 361 stops, one for each whole degree from 0 to 360, spread evenly along the bar.
            int[] hueColors = new int[361];
            int index = 360;
            int degree = 0;
            // Filled in reverse because the gradient runs from right to left.
            while (degree < 361) {
               hueColors[index] = Color.HSVToColor(new float[]{(float)degree, 1.0F, 1.0F});
               degree++;
               index--;
            }

            float x0 = hueBar.right;
            float y0 = hueBar.bottom;
            float x1 = hueBar.left;
            float y1 = hueBar.bottom;
            // The gradient starts at the right edge, so hueColors[0] (360 degrees) sits on the
            // right and hueColors[360] (0 degrees) on the left. This matches the left-to-right
            // mapping used for touches and for the thumb.
            LinearGradient gradient = new LinearGradient(x0, y0, x1, y1, hueColors, (float[])null, Shader.TileMode.CLAMP);
            // The shader is attached only when the gradient is rebuilt; huePaint keeps it between
            // draws.
            huePaint.setShader(gradient);
            this.hueGradient = gradient;
         }

         // A radius of half the bar's height gives fully rounded ends.
         float rx = hueBar.height() / 2.0F;
         float ry = hueBar.height() / 2.0F;
         canvas.drawRoundRect(hueBar, rx, ry, huePaint);
         float hueVal = this.hue;
         Point hueThumb = this.huePoint;
         float hueWidth = this.hueRect.width();
         if (hueThumb == null) {
            hueThumb = new Point();
         }

         // Example: hue 90 on a 300-wide bar whose left edge is at 10 puts the thumb centre at x =
         // 85.
         hueThumb.x = (int)(hueVal * hueWidth / 360.0F + this.hueRect.left);
         hueThumb.y = (int)this.hueRect.top;
         float centerY = this.hueRect.centerY();
         float halfWidth = this.hueThumbWidth / 2.0F;
         float halfHeight = this.hueThumbHeight / 2.0F;
         this.thumbRect.left = (float)hueThumb.x - halfWidth;
         this.thumbRect.right = (float)hueThumb.x + halfWidth;
         this.thumbRect.top = centerY - halfHeight;
         this.thumbRect.bottom = centerY + halfHeight;
         thumbPaint.setColor(this.thumbFillColor);
         // The shadow is a pill larger than the thumb by thumbShadowWidth on every side. It is
         // drawn only when that attribute is positive.
         if (this.thumbShadowWidth > 0.0F) {
            this.thumbOutlineRect.left = this.thumbRect.left - this.thumbShadowWidth;
            this.thumbOutlineRect.right = this.thumbRect.right + this.thumbShadowWidth;
            this.thumbOutlineRect.top = this.thumbRect.top - this.thumbShadowWidth;
            this.thumbOutlineRect.bottom = this.thumbRect.bottom + this.thumbShadowWidth;
            float shadowRadius = halfWidth + this.thumbShadowWidth;
            canvas.drawRoundRect(this.thumbOutlineRect, shadowRadius, shadowRadius, this.thumbShadowPaint);
         }

         // The thumb itself is a circle, a quarter of the bar's height in radius, drawn in
         // thumbFillColor at thumbRect's centre.
         canvas.drawCircle(this.thumbRect.centerX(), this.thumbRect.centerY(), hueBar.height() / 4.0F, thumbPaint);
      }
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int mode = MeasureSpec.getMode(widthMeasureSpec);
      int requestedWidth = (int)this.minWidth;
      int specWidth = MeasureSpec.getSize(widthMeasureSpec);
      int xUsed;
      // For the two tested modes the parent's size is used, and any other mode asks for minWidth.
      // In every case the width is then raised to at least minWidth.
      if (mode != 1073741824 && mode != Integer.MIN_VALUE) {
         xUsed = requestedWidth;
      } else {
         xUsed = specWidth;
      }

      xUsed = (int)Math.max((float)xUsed, this.minWidth);
      // The square's height is the width minus contentInset, divided by 1.6. The larger of
      // sliderStartOffset and hueThumbHeight, plus bottomGap, is added to it. Example: width 800
      // and contentInset 32 give a 480 square; with an offset of 60 and a gap of 20 the height is
      // 560.
      float squareHeight = ((float)xUsed - this.contentInset) / 1.6F;
      int heightUsed = (int)(Math.max(this.sliderStartOffset, this.hueThumbHeight) + squareHeight + this.bottomGap);
      this.setMeasuredDimension(xUsed, heightUsed);
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      Context context = this.getContext();
      AccountUtils.checkNotNullParameter(context, "<this>");
      Object holder = ServiceHolder.INSTANCE;
      Object windowManager = ServiceLocator.getService(context, WindowManager.class);
      AccountUtils.checkNotNull(windowManager);
      ((WindowManager)windowManager).getDefaultDisplay().getRotation();
      // bounds is the view minus padding and contentInset. The hue bar takes the bottom
      // sliderStartOffset of it, and the square fills the space above less bottomGap. Each shape
      // is inset further by shadowOffset.
      this.bounds.left = this.getPaddingLeft() + this.contentInset;
      this.bounds.right = (float)w - this.contentInset - (float)this.getPaddingRight();
      this.bounds.top = (float)this.getPaddingTop() + this.contentInset;
      this.bounds.bottom = (float)h - this.contentInset - (float)this.getPaddingBottom();
      float hueTop = this.bounds.bottom - this.sliderStartOffset + this.shadowOffset;
      float hueRight = this.bounds.right - this.shadowOffset;
      this.hueRect.set(this.bounds.left + this.shadowOffset, hueTop, hueRight, this.bounds.bottom - this.shadowOffset);
      float extendedTouchPadding = this.hueThumbWidth / 2.0F;
      float cy = this.hueRect.centerY();
      float halfThumbHeight = this.hueThumbHeight / 2.0F;
      this.hueTouchRect.set(this.hueRect.left - extendedTouchPadding, cy - halfThumbHeight, this.hueRect.right + extendedTouchPadding, this.hueRect.centerY() + halfThumbHeight);
      this.svRect.set(this.bounds.left + this.shadowOffset, this.bounds.top + this.shadowOffset, this.bounds.right - this.shadowOffset, this.hueRect.top - this.bottomGap - 2.0F * this.shadowOffset);
      this.svTouchRect.set(this.svRect.left - this.circleRadius, this.svRect.top - this.circleRadius, this.svRect.right + this.circleRadius, this.svRect.bottom + this.circleRadius);
      // The cached gradients were built for the old rectangles, so they are dropped and rebuilt at
      // the next draw.
      this.valueGradient = null;
      this.hueGradient = null;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      boolean isHandled;
      switch (event.getAction()) {
         case 0:
            // Starting a gesture records where it began, and that point fixes the control for the
            // rest of the gesture.
            this.touchDownPoint = new Point((int)event.getX(), (int)event.getY());
            isHandled = this.updateFromTouch(event);
            break;
         case 1:
            // The down point is cleared before updating. updateFromTouch therefore returns false,
            // and the release goes to super.onTouchEvent without changing the colour.
            this.touchDownPoint = null;
            isHandled = this.updateFromTouch(event);
            break;
         case 2:
            isHandled = this.updateFromTouch(event);
            // While a drag is being applied, the parent is asked not to intercept the rest of the
            // gesture, so an enclosing scroller cannot take it over.
            if (isHandled && this.getParent() != null) {
               this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
         default:
            return super.onTouchEvent(event);
      }

      if (isHandled) {
         if (this.onColorChangedListener != null) {
            int color = Color.HSVToColor(new float[]{this.hue, this.saturation, this.value});
            // The listener must be a DispatchListener whose target is a ColorPickerOwner, or the
            // casts throw. The colour goes to that owner's onColorChanged function, when one is
            // set.
            ColorPickerOwner owner = (ColorPickerOwner)((DispatchListener)this.onColorChangedListener).target;
            AccountUtils.checkNotNullParameter(owner, "this$0");
            Function1 callback = owner.onColorChanged;
            if (callback != null) {
               callback.invoke(color);
            }
         }

         // Handled events trigger a redraw and are consumed.
         this.invalidate();
         return true;
      } else {
         return super.onTouchEvent(event);
      }
   }

   @Override
   public final boolean onTrackballEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      // Only trackball moves change the colour; other actions get the default handling.
      if (event.getAction() != 2) {
         return super.onTrackballEvent(event);
      } else {
         switch (this.touchMode) {
            case 0:
               // Each trackball unit moves saturation or value by 1/50, clamped to 0..1. Example:
               // x = 5 raises saturation by 0.1. A positive y lowers value.
               float newS = this.saturation + x / 50.0F;
               float newV = this.value - y / 50.0F;
               newS = Math.max(newS, 0.0F);
               newS = Math.min(newS, 1.0F);
               newV = Math.max(newV, 0.0F);
               newV = Math.min(newV, 1.0F);
               this.saturation = newS;
               this.value = newV;
               break;
            case 1:
               // Hue moves 10 degrees per unit of y, against the sign of y, and is clamped to
               // 0..360.
               float newH = this.hue - y * 10.0F;
               newH = Math.max(newH, 0.0F);
               newH = Math.min(newH, 360.0F);
               this.hue = newH;
               break;
            default:
               return super.onTrackballEvent(event);
         }

         // The colour is reported the same way as in onTouchEvent.
         if (this.onColorChangedListener != null) {
            int color = Color.HSVToColor(new float[]{this.hue, this.saturation, this.value});
            ColorPickerOwner owner = (ColorPickerOwner)((DispatchListener)this.onColorChangedListener).target;
            AccountUtils.checkNotNullParameter(owner, "this$0");
            Function1 callback = owner.onColorChanged;
            if (callback != null) {
               callback.invoke(color);
            }
         }

         this.invalidate();
         return true;
      }
   }

   public void setColor(int initialColor) {
      // Converts the colour to HSV and redraws without notifying the listener, so setting a colour
      // in code does not echo back through the callback.
      float[] hsv = new float[3];
      Color.colorToHSV(initialColor, hsv);
      this.hue = hsv[0];
      this.saturation = hsv[1];
      this.value = hsv[2];
      this.invalidate();
   }
}
