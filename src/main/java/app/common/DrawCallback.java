package app.common;

import android.graphics.Canvas;
import android.graphics.Path;

import app.doodle.LazyCanvas;
import app.doodle.PooledStroke;
import app.doodle.Renderer;

/**
 * Draws a whole stroke path with its renderer; kind 5 replays a queued stroke on a canvas, kind 6
 * draws a path straight onto a tile canvas.
 */
public final class DrawCallback implements Runnable {
    public final Object target;
    public final Renderer renderer;
    public final Object argument;
    public final int kind;

    public DrawCallback(Object target, Renderer renderer, Object argument, int kind) {
        this.target = target;
        this.renderer = renderer;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            this.renderer.drawPath((Canvas) this.argument, ((PooledStroke) this.target).path);
        } else {
            this.renderer.drawPath(((LazyCanvas) this.target).canvas, (Path) this.argument);
        }
    }
}
