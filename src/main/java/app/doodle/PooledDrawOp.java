/*
 * One queued stamp or clear, recycled through a synchronized pool keeping at most 50 released ops.
 * obtain reuses or creates an op, sets its timestamp and resets its zone, and the caller fills in
 * the rest. draw either wipes the canvas to transparent or clips to bounds through the zone and
 * hands the stamp to ClippedDrawCallback.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import androidx.core.util.Pools;
import app.actions.ClippedDrawCallback;

public final class PooledDrawOp extends DrawOp {
    public static PooledDrawOp obtain(long timestamp) {
        PooledDrawOp pooledDrawOp = (PooledDrawOp) pool.acquire();
        if (pooledDrawOp == null) {
            pooledDrawOp = new PooledDrawOp();
            // Only new ops get a bounds rectangle; reused ones keep old values until the caller
            // sets them.
            pooledDrawOp.bounds = new RectF();
        }
        pooledDrawOp.timestamp = timestamp;
        pooledDrawOp.zone.reset();
        return pooledDrawOp;
    }

    public PooledDrawOp() {}

    public float angle;
    public boolean clear;
    public float centerX;
    public float centerY;
    public RectF bounds;
    public float radius;
    public static final Pools.SynchronizedPool pool = new Pools.SynchronizedPool(50);

    @Override // app.doodle.DrawOp
    public void draw(Canvas canvas, RectF clipRect, BaseRenderer r) {
        if (this.clear) {
            canvas.drawColor(0, PorterDuff.Mode.SRC);
            return;
        }
        RectF rectF = this.bounds;
        ClippedDrawCallback callback = new ClippedDrawCallback(this, r, canvas, clipRect, 1);
        this.zone.drawClipped(canvas, rectF, callback);
    }

    @Override // app.doodle.DrawOp
    public void recycle() {
        pool.release(this);
    }
}
