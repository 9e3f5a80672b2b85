package app.actions;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.doodle.RenderTarget;
import app.doodle.TileGrid;

/**
 * Draws a bitmap into every tile under its destination; a missing destination puts the bitmap at
 * the grid origin at its own size.
 */
public final class DrawBitmapAction implements Runnable {
    public final TileGrid grid;
    public final RectF dst;
    public final Bitmap bitmap;
    public final Rect src;
    public final Paint paint;
    public final int kind;

    public DrawBitmapAction(TileGrid grid, RectF dst, Bitmap bitmap, Rect src, Paint paint, int kind) {
        this.grid = grid;
        this.dst = dst;
        this.bitmap = bitmap;
        this.src = src;
        this.paint = paint;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RectF target = this.dst != null ? this.dst : new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.grid.forEachInRect(target.left, target.top, target.right, target.bottom,
                (java.util.function.Consumer) content -> ((RenderTarget) content).drawBitmap(this.bitmap, this.paint, this.src, target));
    }
}
