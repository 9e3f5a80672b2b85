/*
 * Renderer that stamps each stroke segment as a filled circle in the paint's color, and keeps the
 * paint color in step with setColor. Its brush is a LineRenderer when pressure sensitivity is on
 * and a PressureRenderer otherwise.
 */
package app.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.actions.AppScope;
import app.doodle.stroke.LineRenderer;
import app.doodle.stroke.PressureRenderer;

public final class PencilRenderer extends BaseRenderer {
    @Override
    public final long getTypeId() {
        return 10995116277760L;
    }

    @Override
    public final String getName() {
        return "PencilRenderer";
    }

    public PencilRenderer(Context context) {
        super(context);
    }

    @Override
    public final void setColor(int i, boolean colorChanged) {
        super.setColor(i, colorChanged);
        this.paint.setColor(i);
    }

    @Override
    public final boolean isOutlined() {
        return false;
    }

    @Override
    public final void drawSegment(Canvas canvas, float x, float y, float radius, float f3, RectF dirty) {
        RectF rectF = this.bounds;
        // The circle's bounding square is added to dirty. For example, x 10, y 20 and radius 3 add
        // the rectangle from 7,17 to 13,23.
        rectF.set(x - radius, y - radius, x + radius, y + radius);
        canvas.drawCircle(x, y, radius, this.paint);
        dirty.union(rectF);
    }

    @Override
    public final AppScope createBrush(long j) {
        return this.isPressureSensitive ? new LineRenderer(j) : new PressureRenderer(j);
    }
}
