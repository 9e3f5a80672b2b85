/*
 * Records a freehand stroke as a Path and passes the areas it covers to a TileGrid. addPoint is
 * called once per point: it extends the path and its padded bounds and, from the third point on,
 * clips the path to the box between the previous anchor and the new point. finish clips the whole
 * path once more and clears all stroke state for the next stroke. Both methods return the shared
 * resultRect, which they clear on entry.
 */
package app.doodle.stroke;

import app.actions.AppScope;
import app.doodle.BaseRenderer;
import app.doodle.TileGrid;

import android.graphics.Path;
import android.graphics.RectF;

import com.motorola.journal.note.RestrictZone;

import java.util.ArrayList;

/**
 * 录制笔划
 */
public final class StrokeRecorder extends AppScope {
    public final RectF resultRect = new RectF();
    /**
     * targets refers to this same list, so clearing it in finish() empties both names.
     */
    public final ArrayList pendingPoints = new ArrayList<>();
    /** The render targets the stroke has drawn on (MembershipFunction's name for pendingPoints). */
    public final ArrayList targets = pendingPoints;
    public final RectF segmentRect = new RectF();
    public final RectF pathRect = new RectF();
    public final RectF pointRect = new RectF();
    public Path path;
    public int pointCount;
    public TouchPoint lastPoint;
    public TouchPoint anchorPoint;

    public StrokeRecorder(long j) {
    }

    @Override
    public final RectF finish(BaseRenderer baseRenderer, TileGrid tileGrid, RestrictZone restrictZone) {
        this.resultRect.setEmpty();
        if (this.path != null) {
            // This must run before the path is reset below. pathRect serves as both the clip area
            // and the path bounds here.
            tileGrid.clipPath(this.path, this.pathRect, this.pathRect, restrictZone, baseRenderer, new MembershipFunction(this, 0));
        }
        this.pointCount = 0;
        if (this.path != null) {
            this.path.reset();
            this.path = null;
        }
        this.pendingPoints.clear();
        // Recycled points go back to the TouchPoint pool and are set to null, so addPoint obtains
        // fresh ones.
        if (this.lastPoint != null) {
            this.lastPoint.recycle();
            this.lastPoint = null;
        }
        if (this.anchorPoint != null) {
            this.anchorPoint.recycle();
            this.anchorPoint = null;
        }
        return this.resultRect;
    }

    @Override
    public final RectF addPoint(TouchPoint touchPoint, BaseRenderer baseRenderer, TileGrid tileGrid, RestrictZone restrictZone) {
        if (this.lastPoint == null) {
            this.lastPoint = TouchPoint.obtain();
        }
        this.lastPoint.copyFrom(touchPoint);
        this.resultRect.setEmpty();
        this.pointCount++;
        // A negative inset grows the rect. For example, widths[1] = 2 gives f = -8, so a point at
        // (10, 20) yields pointRect (2, 12, 18, 28).
        float f = -(baseRenderer.widths[1] * 4.0f);
        this.pointRect.set(touchPoint.x, touchPoint.y, touchPoint.x, touchPoint.y);
        this.pointRect.inset(f, f);
        if (this.path == null) {
            this.path = new Path();
            this.pathRect.setEmpty();
            this.path.moveTo(touchPoint.x, touchPoint.y);
            this.pathRect.set(this.pointRect);
        } else {
            this.path.lineTo(touchPoint.x, touchPoint.y);
            this.pathRect.union(this.pointRect);
        }
        // lastPoint now holds this point, and anchorPoint holds the point of the previous clip. On
        // the third point anchorPoint is still null, so the box covers only this point.
        if (this.pointCount > 2) {
            RectF rectF = this.segmentRect;
            TouchPoint touchPoint2 = this.anchorPoint;
            TouchPoint touchPoint3 = this.lastPoint;
            if (touchPoint2 == null && touchPoint3 == null) {
                rectF.setEmpty();
            } else {
                if (touchPoint2 == null) {
                    rectF.set(touchPoint3.x, touchPoint3.y, touchPoint3.x, touchPoint3.y);
                } else if (touchPoint3 == null) {
                    rectF.set(touchPoint2.x, touchPoint2.y, touchPoint2.x, touchPoint2.y);
                } else {
                    rectF.set(Math.min(touchPoint2.x, touchPoint3.x), Math.min(touchPoint2.y, touchPoint3.y), Math.max(touchPoint2.x, touchPoint3.x), Math.max(touchPoint2.y, touchPoint3.y));
                }
                rectF.inset(f, f);
            }
            tileGrid.clipPath(this.path, this.segmentRect, this.pathRect, restrictZone, baseRenderer, new MembershipFunction(this, 1));
            if (this.anchorPoint == null) {
                this.anchorPoint = TouchPoint.obtain();
            }
            // This point becomes the anchor for the next segment.
            this.anchorPoint.copyFrom(touchPoint);
        }
        return this.resultRect;
    }
}
