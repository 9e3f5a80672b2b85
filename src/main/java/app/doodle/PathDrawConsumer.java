/*
 * Draws or records one path on a tile's LazyCanvas. A caller-supplied function maps each target to
 * an int phase. If the canvas draws directly, phase 1 first snapshots its bitmap, and phase 2
 * first clears the canvas and restores that snapshot; the path is then drawn through the restrict
 * zone. If the canvas does not draw directly, the path is queued in its pending StrokeList with
 * the renderer's packed settings, so StrokeList.drawAll can rebuild the renderer later.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import app.common.DrawCallback;

import com.motorola.journal.note.RestrictZone;

import java.util.function.Consumer;
import java.util.function.Function;

public final class PathDrawConsumer implements Consumer {
    public final RectF bounds;
    public final Function function;
    public final Path path;
    public final Renderer tool;
    public final RestrictZone zone;

    public PathDrawConsumer(Path path, RectF rectF, Renderer renderer, Function function, RestrictZone restrictZone) {
        this.path = path;
        this.bounds = rectF;
        this.tool = renderer;
        this.function = function;
        this.zone = restrictZone;
    }

    /**
     * The target must be a LazyCanvas, or the second cast throws ClassCastException.
     */
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Canvas canvas;
        RenderTarget renderTarget = (RenderTarget) obj;
        LazyCanvas lazyCanvas = (LazyCanvas) renderTarget;
        // The phase comes from the function on every call, so one consumer can act differently on
        // different tiles.
        int intValue = ((Integer) this.function.apply(renderTarget)).intValue();
        boolean z = lazyCanvas.shouldDraw;
        Path path = this.path;
        Renderer renderer = this.tool;
        RestrictZone restrictZone = this.zone;
        // shouldDraw decides between drawing now and recording for later.
        if (z) {
            canvas = lazyCanvas.canvas;
            // Phase 1 replaces any earlier snapshot with an immutable copy of the current bitmap,
            // recycling the old copy first.
            if (intValue == 1) {
                Bitmap bitmap = lazyCanvas.spareBitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                }
                Bitmap bitmap2 = lazyCanvas.bitmap;
                lazyCanvas.spareBitmap = bitmap2.copy(bitmap2.getConfig(), false);
            } else if (intValue == 2) {
                canvas.drawColor(0, PorterDuff.Mode.SRC);
                Bitmap bitmap3 = lazyCanvas.spareBitmap;
                if (bitmap3 != null) {
                    Tile tile = lazyCanvas.config;
                    canvas.drawBitmap(bitmap3, tile.column * tile.tileSize, tile.row * tile.tileSize, (Paint) null);
                }
            }
            DrawCallback drawCallback = new DrawCallback(lazyCanvas, renderer, path, 6);
            RectF rectF = this.bounds;
            restrictZone.drawClipped(canvas, rectF, drawCallback);
            return;
        }
        // The pending list is created on first use and then kept on the canvas.
        if (lazyCanvas.pending == null) {
            lazyCanvas.pending = new StrokeList();
        }
        // Any phase other than 2 appends a new stroke.
        if (intValue != 2) {
            lazyCanvas.pending.addStroke(path, ((BaseRenderer) renderer).pack(), restrictZone);
            return;
        }
        // In phase 2, a trailing PooledStroke has its path replaced in place instead of a stroke
        // being appended, so repeated phase-2 calls leave one stroke that holds the latest path.
        DrawOp drawOp = (DrawOp) lazyCanvas.pending.strokes.getLast();
        if (drawOp instanceof PooledStroke) {
            ((PooledStroke) drawOp).path.set(path);
        } else {
            lazyCanvas.pending.addStroke(path, ((BaseRenderer) renderer).pack(), restrictZone);
        }
    }
}
