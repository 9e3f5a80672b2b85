/*
 * Renderer that draws a finished stroke as one path outline instead of segment by segment, and
 * records strokes with a StrokeRecorder. drawPath relies on the stroke style and round joins that
 * RendererFactory gives its paint.
 */
package app.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.actions.AppScope;
import app.doodle.stroke.StrokeRecorder;
import kotlin.ranges.RangesKt;

public final class OutlineRenderer extends BaseRenderer {
    @Override
    public final long getTypeId() {
        return 13194139533312L;
    }

    @Override
    public final int getColor() {
        // The color int is clamped as a plain number. Any value below 100 reads back as 100, and
        // that includes every negative ARGB int, such as opaque black -16777216.
        return RangesKt.coerceAtLeast(this.color, 100);
    }

    @Override
    public final boolean isOutlined() {
        return true;
    }

    @Override
    public final void drawPath(Canvas canvas, Path path) {
        int max = RangesKt.coerceAtLeast(getColor(), 100);
        Paint paint2 = this.paint;
        paint2.setColor(max);
        // The stroke width is double the current width, so a width of 4 gives an 8 pixel stroke.
        paint2.setStrokeWidth(widths[1] * 2);
        canvas.drawPath(path, paint2);
    }

    // Outlines are drawn as a whole path in drawPath, not per segment.
    @Override
    public final void drawSegment(Canvas canvas, float x, float y, float f, float x2, RectF dirty) {
    }

    @Override
    public final AppScope createBrush(long j) {
        return new StrokeRecorder(j);
    }

    public OutlineRenderer(Context context) {
        super(context);
    }
}
