/*
 * Draws an outline circle of a settable radius at the centre of the view. setRadius logs the
 * value, stores it and invalidates, so onDraw repaints with the new radius on the next frame. The
 * paint is created with flag 1 (anti-aliasing) in stroke style. It is switched to white only when
 * the configuration reports night mode.
 */
package com.motorola.journal.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.di.util.AccountUtils;

import app.journal.util.LogTags;

public final class CircleView extends View {
    public final String tag = CircleView.class.getSimpleName();
    public float radius;
    public final Paint paint;

    public CircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        AccountUtils.checkParameterNotNull(context, "context");
        Paint paint = new Paint(1);
        Paint.Style style = Paint.Style.STROKE;
        paint.setStyle(style);
        // Masking uiMode with 48 keeps only the night-mode bits, and 32 means night mode, so only
        // then is the colour set to -1 (opaque white); otherwise the paint keeps its default
        // colour.
        int uiMode = context.getResources().getConfiguration().uiMode & 48;
        if (uiMode == 32) {
            paint.setColor(-1);
        }
        this.paint = paint;
    }

    public final void setRadius(float f) {
        String str = this.tag;
        String concat = str + ": radius = " + f;
        String callerTag = LogTags.callerTag();
        String obj = concat.toString();
        Log.d(callerTag, obj);

        this.radius = f;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        AccountUtils.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);
        // The centre is half the width and half the height as floats, so the circle stays centred
        // whatever size the layout gives the view.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, this.radius, this.paint);
    }
}
