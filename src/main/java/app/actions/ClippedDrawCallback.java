/*
 * Holds one pooled dab with its renderer, canvas and dirty rect so the draw can run later as a
 * Runnable.
 */
package app.actions;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.doodle.PooledDrawOp;
import app.doodle.Renderer;

/**
 * Replays one queued dab with its renderer, inside the clip the caller set up.
 */
public final class ClippedDrawCallback implements Runnable {
    public final PooledDrawOp op;
    public final Renderer renderer;
    public final Canvas canvas;
    public final RectF dirty;
    public final int kind;

    public ClippedDrawCallback(PooledDrawOp op, Renderer renderer, Canvas canvas, RectF dirty, int kind) {
        this.op = op;
        this.renderer = renderer;
        this.canvas = canvas;
        this.dirty = dirty;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The op's fields are read when run is called, not when the callback is built, so changes
        // to the op in between reach the drawn dab.
        this.renderer.drawSegment(this.canvas, this.op.centerX, this.op.centerY, this.op.radius, this.op.angle, this.dirty);
    }
}
