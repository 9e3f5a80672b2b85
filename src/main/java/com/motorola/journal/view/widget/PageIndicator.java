/*
 * Custom view that only decides its own height. It reads a dot radius as half of a dimension
 * resource and reports a height of one dot diameter plus padding, while drawing and layout are
 * left to View. The constructor also sets up two anti-aliased fill paints with resource colors.
 */
package com.motorola.journal.view.widget;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {
    public float radius;

    public PageIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Paint paint = new Paint(1);
        Paint paint2 = new Paint(1);
        // In the layout editor the constructor stops here, so radius stays 0 and the measured
        // height is just padding plus 1.
        if (isInEditMode()) {
            return;
        }
        Resources resources = getResources();
        int color = ContextCompat.getColor(context, 2131099935);
        int color2 = ContextCompat.getColor(context, 2131099892);
        this.radius = resources.getDimension(2131166619) / 2.0f;
        resources.getDimension(2131166620);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(color2);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public final void onLayout(boolean z8, int i8, int i9, int i10, int i11) {
        super.onLayout(z8, i8, i9, i10, i11);
        getLayoutDirection();
    }

    @Override // android.view.View
    public final void onMeasure(int i8, int i9) {
        View.MeasureSpec.getMode(i8);
        int size = View.MeasureSpec.getSize(i8);
        int mode = View.MeasureSpec.getMode(i9);
        int size2 = View.MeasureSpec.getSize(i9);
        if (mode != 1073741824) {
            // When the height spec is not EXACTLY: padding + diameter + 1. For example, radius 4
            // with 2 px padding on each side gives 2+8+2+1 = 13. AT_MOST with a limit of 10 caps
            // this at 10, and UNSPECIFIED takes 13. Width is always the spec size as given.
            int paddingTop = (int) (getPaddingTop() + (this.radius * 2.0f) + getPaddingBottom() + 1.0f);
            size2 = Integer.MIN_VALUE == mode ? Math.min(paddingTop, size2) : paddingTop;
        }
        setMeasuredDimension(size, size2);
    }
}
