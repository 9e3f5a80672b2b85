/*
 * Holds one square tile of a larger drawing in its own ARGB bitmap, with the canvas shifted so
 * callers use drawing coordinates. Until flush runs, clear and drawRestricted queue PooledDrawOp
 * entries in a StrokeList instead of painting. flush replays that queue through the factory and
 * switches to direct drawing. drawBitmap throws until then.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.motorola.journal.note.RestrictZone;

import java.util.LinkedList;

/**
 * Tile canvas that queues draw operations until {@link #flush} allows drawing.
 */
public final class LazyCanvas implements RenderTarget {
    public final Tile config;
    public final RectF dirtyRect;
    public Bitmap bitmap;
    public boolean shouldDraw;
    public StrokeList pending;
    public Canvas canvas;

    public Bitmap spareBitmap;
    /** Whether this version of the tile is in the saved note. */
    public boolean saved;

    public LazyCanvas(int capacity, Tile config) {
        this.config = config;
        this.dirtyRect = new RectF();
        this.bitmap = Bitmap.createBitmap(config.size, config.size, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            this.canvas = new Canvas(bitmap);
            // Shift so drawing coordinates land in this tile: size 256, column 2, row 1 translates
            // by (-512, -256), putting point (600, 300) at pixel (88, 44).
            this.canvas.translate(-config.column * config.size, -config.row * config.size);
        }
    }

    @Override
    public void clear(Renderer r) {
        if (this.shouldDraw) {
            // SRC with colour 0 makes every pixel transparent rather than blending.
            this.canvas.drawColor(0, PorterDuff.Mode.SRC);
        } else {
            if (this.pending == null) {
                this.pending = new StrokeList();
            }
            StrokeList strokeList = this.pending;
            // The renderer's packed value is stored as the op's timestamp.
            long timestamp = ((BaseRenderer) r).pack();
            synchronized (strokeList.lock) {
                LinkedList<DrawOp> list = strokeList.strokes;
                PooledDrawOp drawOp = PooledDrawOp.obtain(timestamp);
                drawOp.clear = true;
                list.add(drawOp);
            }
        }
    }

    /**
     * shouldDraw is set first, so later calls draw directly even when the queue was empty and
     * false is returned.
     */
    public boolean flush(RendererFactory factory) {
        synchronized (this) {
            this.shouldDraw = true;

            if (this.pending == null) {
                return false;
            }
            // Replay, then empty and drop the list, all under this object's lock.
            this.pending.drawAll(this.canvas, factory);
            this.pending.clear();
            this.pending = null;
        }
        return true;
    }

    @Override
    public void drawRestricted(float cx, float cy, float w, float angle, RectF dirty, RestrictZone zone, Renderer r) {
        if (this.shouldDraw) {
            this.dirtyRect.set(cx - w, cy - w, cx + w, cy + w);
            // The zone clips drawing to the square of half-size w around the centre, reusing
            // dirtyRect, and RenderTask performs the stamp.
            zone.drawClipped(this.canvas, this.dirtyRect, new RenderTask(this, r, cx, cy, w, angle, dirty));
            return;
        }
        // Created on the first queued call; each add holds the list's lock.
        if (this.pending == null) {
            this.pending = new StrokeList();
        }
        StrokeList strokeList = this.pending;
        long timestamp = ((BaseRenderer) r).pack();
        synchronized (strokeList.lock) {
            LinkedList<DrawOp> list = strokeList.strokes;
            PooledDrawOp drawOp = PooledDrawOp.obtain(timestamp);
            drawOp.centerX = cx;
            drawOp.centerY = cy;
            drawOp.radius = w;
            drawOp.angle = angle;
            drawOp.clear = false;
            drawOp.zone.copyFrom(zone);
            drawOp.bounds.set(cx - w, cy - w, cx + w, cy + w);
            list.add(drawOp);
        }
    }

    @Override
    public void drawBitmap(Bitmap textureBitmap, Paint tmpPaint, Rect src, RectF dst) {
        if (!this.shouldDraw) {
            throw new IllegalStateException("LazyCanvas not allow to draw, shouldDraw is false");
        }
        canvas.drawBitmap(textureBitmap, src, dst, tmpPaint);
    }
}
