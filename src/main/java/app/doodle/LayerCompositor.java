/*
 * Composites the layered canvases of one tile. Under the tile's lock, each slot below the top is
 * filled from the slot above it if that slot is not drawing on its own, and every slot is flushed
 * with the grid's renderer factory. When the overlay flag is set, the back slots are then chained
 * the same way, starting from slot 0. Bitmaps are drawn at the tile's pixel position, column *
 * tileSize and row * tileSize.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.function.Consumer;

public final class LayerCompositor implements Consumer {
    /**
     * Set to true by the only constructor, so the back-slot pass runs on every accept.
     */
    public final boolean includeOverlay;
    public final TileGrid owner;

    public LayerCompositor(TileGrid tileGrid, RendererHolder rendererHolder) {
        this.owner = tileGrid;
        this.includeOverlay = true;
    }

    /**
     * The argument must be a Tile. Holding the tile's monitor keeps the slot lists from changing
     * while bitmaps are copied and flushed.
     */
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Canvas canvas;
        TileGrid tileGrid = this.owner;
        boolean z = this.includeOverlay;
        Tile tile = (Tile) obj;
        RendererFactory rendererFactory = tileGrid.callback;
        synchronized (tile) {
            // The walk runs from the last slot down to slot 0, so slot size + 1 has already been
            // flushed before its bitmap is copied into slot size.
            for (int size = tile.slots.size() - 1; size >= 0; size--) {
                CanvasSlot canvasSlot = (CanvasSlot) tile.slots.get(size);
                // The last slot has no slot above it to copy from; it is only flushed.
                if (size != tile.slots.size() - 1) {
                    LazyCanvas lazyCanvas = canvasSlot.canvas;
                    // A canvas whose shouldDraw is true is left alone; only canvases with
                    // shouldDraw false get the upper slot's bitmap.
                    if (!lazyCanvas.shouldDraw) {
                        Bitmap bitmap = ((CanvasSlot) tile.slots.get(size + 1)).canvas.bitmap;
                        // Example: column 2, row 1, tileSize 256 gives a drawing position of (512,
                        // 256).
                        int i = tile.column * tile.tileSize;
                        int i2 = tile.row * tile.tileSize;
                        canvas = lazyCanvas.canvas;
                        canvas.drawBitmap(bitmap, i, i2, (Paint) null);
                    }
                }
                canvasSlot.canvas.flush(rendererFactory);
            }
            // After the first loop, slot 0 holds the composited result that the back slots build
            // on.
            if (z) {
                for (int i3 = 0; i3 < tile.backSlots.size(); i3++) {
                    CanvasSlot canvasSlot2 = (CanvasSlot) tile.backSlots.get(i3);
                    // Back slot 0 copies slot 0 only when it does not draw itself, at least one
                    // slot exists, and slot 0 does draw itself. In every other case, back slot 0
                    // is only flushed.
                    if (i3 == 0 && (!canvasSlot2.canvas.shouldDraw && !tile.slots.isEmpty() && ((CanvasSlot) tile.slots.get(0)).canvas.shouldDraw)) {
                        Bitmap bitmap2 = ((CanvasSlot) tile.slots.get(0)).canvas.bitmap;
                        LazyCanvas lazyCanvas2 = canvasSlot2.canvas;
                        int i4 = tile.column * tile.tileSize;
                        int i5 = tile.row * tile.tileSize;
                        canvas = lazyCanvas2.canvas;
                        canvas.drawBitmap(bitmap2, i4, i5, (Paint) null);
                    } else if (i3 != 0) {
                        Bitmap bitmap3 = ((CanvasSlot) tile.backSlots.get(i3 - 1)).canvas.bitmap;
                        LazyCanvas lazyCanvas3 = canvasSlot2.canvas;
                        int i6 = tile.column * tile.tileSize;
                        int i7 = tile.row * tile.tileSize;
                        canvas = lazyCanvas3.canvas;
                        canvas.drawBitmap(bitmap3, i6, i7, (Paint) null);
                    }
                    // Every back slot is flushed, whether or not it received a copied bitmap.
                    canvasSlot2.canvas.flush(rendererFactory);
                }
            }
        }
    }
}
