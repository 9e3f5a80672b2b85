/*
 * Resets tile state in one of two ways. Mode 0 marks a tile ready. Any other mode tears down the
 * tile's canvases: it recycles each slot's bitmap and snapshot, clears its pending strokes, and
 * then empties both slot lists.
 */
package app.doodle;

import android.graphics.Bitmap;

import java.util.function.Consumer;

public final class StateResetConsumer implements Consumer {
    public final int mode;

    public StateResetConsumer(int i) {
        this.mode = i;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Bitmap bitmap;
        int i = this.mode;
        Tile tile = (Tile) obj;
        switch (i) {
            // Only the ready flag changes; the tile's slots are left as they are.
            case 0:
                tile.ready = true;
                return;
            default:
                // The tile's lock is taken first and each canvas's lock second, so other code that
                // holds both should take them in the same order.
                synchronized (tile) {
                    for (int i2 = 0; i2 < tile.slots.size(); i2++) {
                        LazyCanvas lazyCanvas = ((CanvasSlot) tile.slots.get(i2)).canvas;
                        synchronized (lazyCanvas) {
                            // After this, the canvas has no bitmap, so the tile must not be drawn
                            // or flushed until new slots are added.
                            lazyCanvas.bitmap.recycle();
                            lazyCanvas.bitmap = null;
                            bitmap = lazyCanvas.spareBitmap;
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            lazyCanvas.spareBitmap = null;
                            StrokeList strokeList = lazyCanvas.pending;
                            if (strokeList != null) {
                                // StrokeList.clear returns each pooled stroke to the shared pool
                                // before the list is dropped.
                                strokeList.clear();
                                lazyCanvas.pending = null;
                            }
                        }
                    }
                    // Back slots are removed from the list only after the loop, which walks slots.
                    tile.slots.clear();
                    tile.backSlots.clear();
                }
                return;
        }
    }
}
