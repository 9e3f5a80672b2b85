/*
 * Draws fountain-pen ink as one filled oval per segment point and adds each oval to the caller's
 * dirty rect. setSizeIndex fills widths with the first size and the chosen size. In smooth mode
 * drawSegment ignores the incoming radius and draws circles of widths[1]; otherwise it draws
 * ellipses 0.4 times as tall as they are wide. setColor keeps paint in step with the base color,
 * and createBrush picks the stroke class from the pressure flag.
 */
package app.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.actions.AppScope;
import app.doodle.stroke.LineRenderer;
import app.doodle.stroke.PressureRenderer;

public final class FountainRenderer extends BaseRenderer {

    public FountainRenderer(final Context context) {
        super(context);
    }

    @Override
    public final float getSpacing() {
        return 0.01f;
    }

    @Override
    public final boolean isOutlined() {
        return false;
    }

    @Override
    public final String getName() {
        return "FountainRenderer";
    }

    @Override
    public final long getTypeId() {
        return 6597069766656L;
    }

    @Override
    public final void drawSegment(final Canvas canvas,
            final float x, final float y, float radius, final float pressure, final RectF dirty) {
        final boolean springForm = this.isSmooth;
        // Example: radius 10, not smooth, gives an oval 20 wide and 8 tall (halfHeight 4).
        float ratio = springForm ? 1.0f : 0.4f;
        if (springForm) {
            radius = this.widths[1];
        }
        // flattened ellipse unless in spring form
        float halfHeight = ratio * radius;
        bounds.set(x - radius, y - halfHeight, x + radius, y + halfHeight);
        canvas.drawOval(bounds, this.paint);
        // The union tells the caller which region changed, so it can redraw only that area.
        dirty.union(bounds);
    }

    @Override
    public final AppScope createBrush(final long pointerId) {
        // When isPressureSensitive is set this returns LineRenderer, otherwise PressureRenderer;
        // either is bound to the pointer id.
        return (isPressureSensitive) ? new LineRenderer(pointerId)
                : new PressureRenderer(pointerId);
    }

    @Override
    public final void setColor(final int color, final boolean immediately) {
        super.setColor(color, immediately);
        // The same paint is what drawSegment fills with, so ovals drawn after this call take the
        // new color.
        paint.setColor(color);
    }

    @Override
    public final void setSizeIndex(final int index) {
        // widths[0] is the first size whatever the index is. index must lie in 0..SIZES.length-1,
        // or the array access throws.
        float scale = BaseRenderer.SIZES[0];
        float cap = BaseRenderer.SIZES[index];
        this.widths[0] = scale;
        this.widths[1] = cap;
    }
}
