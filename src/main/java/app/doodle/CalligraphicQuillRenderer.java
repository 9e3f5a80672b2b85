/*
 * Renders strokes as filled ovals, one oval per segment point, and grows the caller's dirty rect
 * to cover each one. createBrush picks a pressure-driven or a plain line brush from the inherited
 * isPressureSensitive flag. setSizeIndex writes the widths array that drawSegment reads in smooth
 * mode, and setColor keeps the paint in step with the colour set on the base class.
 */
package app.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.actions.AppScope;
import app.di.util.AccountUtils;
import app.doodle.stroke.LineRenderer;
import app.doodle.stroke.PressureRenderer;

public final class CalligraphicQuillRenderer extends BaseRenderer {
    public CalligraphicQuillRenderer(Context context) {
        super(context);
    }

    /**
     * The same type id j goes to whichever brush is chosen; only the pressure flag decides between
     * them.
     */
    @Override // app.doodle.BaseRenderer
    public final AppScope createBrush(long j) {
        if (this.isPressureSensitive) {
            return new PressureRenderer(j);
        }
        return new LineRenderer(j);
    }

    /**
     * When isSmooth is set, the passed width f3 is replaced by widths[1] and the oval becomes a
     * circle. Otherwise the given width is used and the oval is flattened vertically.
     */
    @Override // app.doodle.BaseRenderer
    public final void drawSegment(Canvas canvas, float f, float f2, float f3, float f4, RectF rectF) {
        AccountUtils.checkNotNullParameter(canvas, "canvas");
        AccountUtils.checkNotNullParameter(rectF, "dirty");
        boolean z = this.isSmooth;
        // Height-to-width ratio of the oval: 1.0 gives a circle, and 0.4 gives a flat ellipse.
        float f5 = z ? 1.0f : 0.4f;
        if (z) {
            f3 = this.widths[1];
        }
        RectF rectF2 = this.bounds;
        float f6 = f5 * f3;
        // Example, not smooth, centre (100, 50), f3 = 10: f6 = 4, so the oval spans (90, 46) to
        // (110, 54).
        rectF2.set(f - f3, f2 - f6, f + f3, f2 + f6);
        canvas.drawOval(rectF2, this.paint);
        // bounds is a scratch rect that is overwritten on every call, so only the caller's dirty
        // rect keeps the area covered so far.
        rectF.union(rectF2);
    }

    /**
     * A constant spacing of 0.01 for this renderer, whatever the size or colour.
     */
    @Override // app.doodle.BaseRenderer
    public final float getSpacing() {
        return 0.01f;
    }

    @Override // app.doodle.BaseRenderer
    public final long getTypeId() {
        return 24189255811072L;
    }

    @Override // app.doodle.BaseRenderer
    public final boolean isOutlined() {
        return false;
    }

    /**
     * The base class is updated first, then the paint that drawSegment uses, so later ovals use
     * the new colour.
     */
    @Override // app.doodle.BaseRenderer
    public final void setColor(int i, boolean z) {
        super.setColor(i, z);
        this.paint.setColor(i);
    }

    /**
     * i must be a valid index into SIZES, or the read throws ArrayIndexOutOfBoundsException.
     */
    @Override // app.doodle.BaseRenderer
    public final void setSizeIndex(int i) {
        float[] fArr = this.SIZES;
        float f = fArr[i];
        float[] fArr2 = this.widths;
        // widths[0] always takes the first size, whatever the index; only widths[1] follows i.
        fArr2[0] = fArr[0];
        fArr2[1] = f;
    }

    @Override // app.doodle.BaseRenderer
    public final String getName() {
        return "CalligraphicQuillRenderer";
    }
}
