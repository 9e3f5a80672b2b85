/*
 * Runnable that draws one dot on every tile that its square of radius around (x, y) reaches. It
 * converts the square's edges into tile column and row indices relative to the grid's left and
 * top, clamps them to the grid, and visits that range with a DotDrawConsumer wrapped in an
 * OwnerDrawConsumer, which also marks each visited tile dirty.
 */
package app.doodle;

import android.graphics.RectF;

import com.motorola.journal.note.RestrictZone;

public final class RenderTask2 implements Runnable {
    public final TileGrid owner;
    public final RectF bounds;
    public final float radius;
    public final Renderer tool;
    public final float width;
    public final RestrictZone zone;

    public final float x;

    public final float y;

    public RenderTask2(TileGrid tileGrid, float f, float f2, float f3, Renderer renderer, float f4, RestrictZone restrictZone, RectF rectF) {
        this.owner = tileGrid;
        this.x = f;
        this.y = f2;
        this.radius = f3;
        this.tool = renderer;
        this.width = f4;
        this.zone = restrictZone;
        this.bounds = rectF;
    }

    /**
     * The dot consumer is built once and shared by every tile in the range.
     */
    @Override // java.lang.Runnable
    public final void run() {
        TileGrid tileGrid = this.owner;
        tileGrid.getClass();
        DotDrawConsumer dotDrawConsumer = new DotDrawConsumer(this.x, this.y, this.radius, this.width, this.bounds, this.zone, this.tool);
        float f = this.x;
        // Only the radius widens the tile range; width is passed to the dot consumer but does not
        // affect which tiles are visited.
        float f2 = this.radius + 0.0f;
        // Example: tileSize 256, mLeft 0, x = 300, radius 20: floor(280 / 256) = 1 and floor(320 /
        // 256) = 1, so only column 1 is visited. Lower indices are clamped to at least 0.
        int max = Math.max(0, (int) Math.floor((f - f2) / tileGrid.tileSize) - tileGrid.mLeft);
        int max2 = Math.max(0, (int) Math.floor((this.y - f2) / tileGrid.tileSize) - tileGrid.mTop);
        TileGrid tileGrid2 = this.owner;
        // Upper indices are clamped to mColumns - 1 and mRows - 1, so a dot at the grid edge does
        // not index past the last tile.
        tileGrid2.forEachTile(max, max2, Math.min(tileGrid2.mColumns - 1, (int) Math.floor((this.x + f2) / tileGrid2.tileSize) - tileGrid2.mLeft), Math.min(tileGrid2.mRows - 1, (int) Math.floor((f2 + this.y) / tileGrid2.tileSize) - tileGrid2.mTop), new OwnerDrawConsumer(this.owner, dotDrawConsumer, 1));
    }
}
