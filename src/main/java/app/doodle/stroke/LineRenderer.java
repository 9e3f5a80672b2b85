/*
 * Draws a constant-width stroke as a chain of dabs. Each added point is joined to the previous one
 * by stepping along the gap and calling TileGrid.drawRestricted, and finish forgets the previous
 * point so the next stroke starts fresh. The anchor field carries the last point from one call to
 * the next. The bounds rectangle is reused, so a returned RectF is overwritten by the next
 * addPoint or finish.
 */
package app.doodle.stroke;

import android.graphics.RectF;

import app.actions.AppScope;
import app.doodle.BaseRenderer;
import app.doodle.TileGrid;

import com.bumptech.glide.c_2;
import com.motorola.journal.note.RestrictZone;

public final class LineRenderer extends AppScope {
    public final RectF bounds;
    public final TouchPoint anchor;

    public LineRenderer(long id) {
        this.bounds = new RectF();
        this.anchor = TouchPoint.obtainAt(-1.0f, -1.0f);
    }

    public final void drawLine(TouchPoint touchPoint, BaseRenderer penStyle, TileGrid tileGrid, RestrictZone restrictZone, RectF rectF) {
        // (-1, -1) marks that no previous point exists yet
        if (this.anchor.x == -1.0f && this.anchor.y == -1.0f) {
            tileGrid.drawRestricted(touchPoint.x, touchPoint.y, (penStyle.widths[1] + penStyle.widths[0]) / 2.0f, 0.0f, rectF, restrictZone, penStyle);
        } else {
            float endX = touchPoint.x;
            float endY = touchPoint.y;
            // The width is the mean of the two pen widths, e.g. 4 and 8 give 6.
            float width = (penStyle.widths[1] + penStyle.widths[0]) / 2.0f;
            float startX = this.anchor.x;
            float startY = this.anchor.y;
            float distance = (float) c_2.i0(startX, startY, endX, endY);
            float travelled = 0.0f;
            while (travelled <= distance) {
                float t;
                float step;
                // Treating 0 apart keeps a zero distance from giving 0/0, and a zero-length move
                // still draws one dab because 0 <= 0.
                if (travelled == 0.0f) {
                    t = 0.0f;
                } else {
                    t = travelled / distance;
                }
                tileGrid.drawRestricted(c_2.F0(startX, endX, t), c_2.F0(startY, endY, t), width, 0.0f, rectF, restrictZone, penStyle);
                // Dabs are 1 unit apart up to width 10; wider pens space them by sqrt(1 +
                // spacing·(width−10)²), e.g. width 14 with spacing 0.5 gives sqrt(9) = 3.
                if (!(width <= 10.0f)) {
                    step = (float) Math.sqrt(1.0d + (penStyle.getSpacing() * Math.pow((double) (width - 10.0f), 2.0d)));
                } else {
                    step = 1.0f;
                }
                travelled += step;
            }
        }
        // The anchor is updated even for the first point, so the next call draws a connecting run.
        this.anchor.copyFrom(touchPoint);
    }

    @Override
    public final RectF finish(BaseRenderer penStyle, TileGrid tileGrid, RestrictZone restrictZone) {
        this.bounds.setEmpty();
        this.anchor.x = -1.0f;
        this.anchor.y = -1.0f;
        return this.bounds;
    }

    @Override
    public final RectF addPoint(TouchPoint touchPoint, BaseRenderer penStyle, TileGrid tileGrid, RestrictZone restrictZone) {
        this.bounds.setEmpty();
        drawLine(touchPoint, penStyle, tileGrid, restrictZone, this.bounds);
        return this.bounds;
    }
}
