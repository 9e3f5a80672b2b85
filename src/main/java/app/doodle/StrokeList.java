/*
 * Ordered list of recorded strokes for a canvas that is not drawing directly, with every access
 * guarded by one lock. addStroke copies a path, the packed renderer settings and a restrict zone
 * into a pooled stroke. drawAll rebuilds a renderer from each stroke's packed value and draws the
 * strokes in insertion order. clear returns every stroke to the pool.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.journal.util.JournalLog;
import androidx.core.util.Pools;

import com.motorola.journal.note.RestrictZone;

import java.util.Iterator;
import java.util.LinkedList;

public final class StrokeList {
    /**
     * Guards strokes; drawAll keeps it for the whole replay, so addStroke and clear wait until
     * drawing finishes.
     */
    public final Object lock = new Object();
    public final LinkedList strokes = new LinkedList();

    public final void addStroke(Path path, long j, RestrictZone restrictZone) {
        synchronized (this.lock) {
            LinkedList linkedList = this.strokes;
            Pools.SynchronizedPool objectPool = PooledStroke.pool;
            // A pooled instance is reused when one is available; otherwise a new stroke is created
            // with its own empty Path.
            DrawOp drawOp = (DrawOp) objectPool.acquire();
            if (drawOp == null) {
                drawOp = new PooledStroke();
                ((PooledStroke) drawOp).path = new Path();
            }
            // timestamp receives the packed renderer value j, which drawAll later decodes with the
            // mask below.
            drawOp.timestamp = j;
            RestrictZone restrictZone2 = drawOp.zone;
            // The zone is reset before copying, so nothing from the instance's earlier use
            // remains. Path.set copies the caller's path, so later changes to that path do not
            // affect the recorded stroke.
            restrictZone2.reset();
            ((PooledStroke) drawOp).path.set(path);
            restrictZone2.copyFrom(restrictZone);
            linkedList.add(drawOp);
        }
    }

    public final void drawAll(Canvas canvas, RendererFactory rendererFactory) {
        synchronized (this.lock) {
            RectF rectF = new RectF();
            Iterator it = this.strokes.iterator();
            while (it.hasNext()) {
                DrawOp drawOp = (DrawOp) it.next();
                long j = drawOp.timestamp;
                // the renderer type is kept in bits 41-48 of the packed value
                BaseRenderer create = rendererFactory.create(j & 0x1fe0000000000L);
                if (create != null) {
                    // The full packed value is applied to the renderer the factory creates,
                    // restoring its settings before this stroke is drawn.
                    create.applyPacked(j, 10103295, -1);
                }
                // A stroke whose type the factory cannot build is logged and skipped, and drawing
                // continues with the next stroke.
                if (create == null) {
                    int i = TileGrid.DEFAULT_VERSION;
                    JournalLog.logError("w0", "draw with null renderer");
                } else {
                    drawOp.draw(canvas, rectF, create);
                }
            }
        }
    }

    /**
     * Each stroke is recycled into the pool before the list is emptied, so no entry stays
     * referenced here after clear.
     */
    public final void clear() {
        synchronized (this.lock) {
            Iterator it = this.strokes.iterator();
            while (it.hasNext()) {
                ((DrawOp) it.next()).recycle();
            }
            this.strokes.clear();
        }
    }
}
