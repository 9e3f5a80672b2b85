/*
 * Deferred draw of one stroke segment. It captures a renderer, a target, the segment position and
 * sizes, and a dirty rectangle; when run, it passes them to the renderer's drawSegment on the
 * target's canvas. The constructor used decides kind, and kind decides whether the target is read
 * as a BitmapRenderTarget or as a LazyCanvas.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class RenderTask implements Runnable {
    public final Renderer renderer;
    public final RenderTarget target;
    public final float posX;
    public final float posY;
    public final float sizeX;
    public final float sizeY;
    public final RectF dirty;
    // 0: draws on a BitmapRenderTarget, 1: draws on a LazyCanvas
    public final int kind;

    /**
     * The target comes second here and first in the other constructor; that argument order is what
     * tells the two kinds apart.
     */
    public RenderTask(Renderer renderer, BitmapRenderTarget bitmapRenderTarget, float f, float f2, float f3, float f4, RectF rectF) {
        this.kind = 0;
        this.renderer = renderer;
        this.target = bitmapRenderTarget;
        this.posX = f;
        this.posY = f2;
        this.sizeX = f3;
        this.sizeY = f4;
        this.dirty = rectF;
    }

    public RenderTask(LazyCanvas lazyCanvas, Renderer renderer, float f, float f2, float f3, float f4, RectF rectF) {
        this.kind = 1;
        this.target = lazyCanvas;
        this.renderer = renderer;
        this.posX = f;
        this.posY = f2;
        this.sizeX = f3;
        this.sizeY = f4;
        this.dirty = rectF;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        RenderTarget renderTarget = this.target;
        switch (i) {
            case 0:
                BitmapRenderTarget bitmapRenderTarget = (BitmapRenderTarget) renderTarget;
                Renderer renderer = this.renderer;
                float f = this.sizeX;
                float f2 = this.sizeY;
                RectF rectF = this.dirty;
                renderer.drawSegment(bitmapRenderTarget.canvas, this.posX, this.posY, f, f2, rectF);
                return;
            // Any kind other than 0 treats the target as a LazyCanvas, so another target type
            // would fail the cast.
            default:
                Canvas canvas = ((LazyCanvas) renderTarget).canvas;
                this.renderer.drawSegment(canvas, this.posX, this.posY, this.sizeX, this.sizeY, this.dirty);
                return;
        }
    }
}
