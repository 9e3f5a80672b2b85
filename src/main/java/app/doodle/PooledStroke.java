/*
 * A recorded stroke: a Path drawn through the op's restrict zone, with instances reused through a
 * shared pool. recycle empties the path and returns the instance to the pool, where
 * StrokeList.addStroke can acquire it again.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.common.DrawCallback;
import androidx.core.util.Pools;

public final class PooledStroke extends DrawOp {
    /**
     * Stands in for the caller's rect, which draw ignores, so the clipped draw is not limited to
     * the stroke's own bounds.
     */
    public static final RectF infiniteBounds = new RectF(-2.14748365E9f, -2.14748365E9f, 2.14748365E9f, 2.14748365E9f);
    /**
     * Holds at most 10 released strokes; the synchronized pool allows release and acquire from
     * several threads.
     */
    public static final Pools.SynchronizedPool pool = new Pools.SynchronizedPool(10);
    public Path path;

    /**
     * The canvas and renderer go to a DrawCallback, and drawClipped runs it against the zone
     * recorded for this stroke.
     */
    @Override // app.doodle.DrawOp
    public final void draw(Canvas canvas, RectF rectF, BaseRenderer baseRenderer) {
        this.zone.drawClipped(canvas, infiniteBounds, new DrawCallback(this, baseRenderer, canvas, 5));
    }

    /**
     * After this call, the instance belongs to the pool and must not be used by the caller again.
     */
    @Override // app.doodle.DrawOp
    public final void recycle() {
        this.path.reset();
        pool.release(this);
    }
}
