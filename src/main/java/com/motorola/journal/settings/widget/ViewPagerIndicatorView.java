/*
 * A view for page indicator dots that sizes itself, while onDraw adds nothing to the base View's
 * drawing. The constructor loads active and inactive colour lists into two anti-aliased fill
 * paints, converts dot sizes from dp to pixels, sets no active page and starts hidden.
 */
package com.motorola.journal.settings.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicatorView extends View {

    public int activeIndex;
    public final ColorStateList activeColors;
    public final Paint activePaint;
    public int dotRadius;
    public final int dotSize;
    public final ColorStateList inactiveColors;
    public final Paint inactivePaint;
    public int indicatorWidth;

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        dotRadius = 0;
        activeIndex = 0;
        activeColors = getContext().getColorStateList(2131101212);
        inactiveColors = getContext().getColorStateList(2131099892);
        // dp to pixels, rounded to nearest: at density 2.75, 6 dp gives 16.5 + 0.5 = 17 px, and 3
        // dp gives 8.25 + 0.5 = 8.75, truncated to 8.
        dotSize = (int) ((getContext().getResources().getDisplayMetrics().density * 6.0f) + 0.5f);
        dotRadius = (int) ((getContext().getResources().getDisplayMetrics().density * 3.0f) + 0.5f);
        inactivePaint = new Paint();
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setAntiAlias(true);
        Paint paint = inactivePaint;
        ColorStateList colorStateList = inactiveColors;
        // A fixed fallback colour is used when the resource yields no list.
        paint.setColor(colorStateList == null ? -7829368 : colorStateList.getDefaultColor());
        activePaint = new Paint();
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setAntiAlias(true);
        Paint paint2 = activePaint;
        ColorStateList colorStateList2 = activeColors;
        paint2.setColor(colorStateList2 == null ? -65536 : colorStateList2.getDefaultColor());
        new RectF();
        // activeIndex is 0 here, so it always becomes -1, meaning no page is active.
        if (activeIndex >= 0) {
            activeIndex = -1;
        }
        setVisibility(8);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        MeasureSpec.getSize(widthSpec);
        int radius = this.dotRadius;
        indicatorWidth = dotSize;
        // Width is always dotSize whatever the spec; height is the spec's size but at least one
        // dot's diameter, e.g. 0 from the spec and radius 8 give 16.
        int height = Math.max(size, radius * 2);
        setMeasuredDimension(indicatorWidth, height);
    }
}
