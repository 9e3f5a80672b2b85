/*
 * Paints tiles onto a target canvas: for each ready tile, it moves a shared destination rect to
 * the tile's pixel position and draws the tile's first slot bitmap there with the stored source
 * rect and paint.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.function.Consumer;

public final class TileDrawer implements Consumer {
    /**
     * Set to false by the only constructor, so every ready tile is drawn on each pass, dirty or
     * not.
     */
    public final boolean clipEnabled;
    public final Canvas canvas;
    public final Paint paint;
    public final TileGrid owner;
    public final Rect dst;
    public final Rect src;

    public TileDrawer(TileGrid tileGrid, Rect rect, Canvas canvas, Rect rect2) {
        this.owner = tileGrid;
        this.dst = rect;
        this.clipEnabled = false;
        this.canvas = canvas;
        this.src = rect2;
        this.paint = null;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Tile tile = (Tile) obj;
        TileGrid tileGrid = this.owner;
        tileGrid.getClass();
        // A tile that is not ready is skipped. A ready tile must have at least one slot, because
        // slot 0 is read.
        if (tile.ready) {
            int tileSize = tileGrid.tileSize;
            Rect rect = this.dst;
            // dst keeps its size and only moves. Example: tileSize 256, column 3, row 2 moves it
            // to (768, 512).
            rect.offsetTo(tile.column * tileSize, tile.row * tileSize);
            // Drawing clears dirty, which OwnerDrawConsumer and SpanActionConsumer set after
            // changing a tile.
            if (!this.clipEnabled || tile.dirty) {
                Bitmap bitmap = ((CanvasSlot) tile.slots.get(0)).canvas.bitmap;
                this.canvas.drawBitmap(bitmap, this.src, rect, this.paint);
                tile.dirty = false;
            }
        }
    }
}
