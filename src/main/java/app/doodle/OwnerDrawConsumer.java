/*
 * Adapts a tile-content action to run over tiles: for each Tile, it hands the grid's content for
 * that tile to the wrapped action and then marks the tile dirty.
 */
package app.doodle;

import java.util.function.Consumer;

public final class OwnerDrawConsumer implements Consumer {
    public final int mode;
    public final TileGrid owner;
    public final Consumer action;

    public OwnerDrawConsumer(TileGrid tileGrid, Consumer consumer, int i) {
        this.mode = i;
        this.owner = tileGrid;
        this.action = consumer;
    }

    /**
     * Whatever the mode, the action gets tileGrid.getTileContent(tile) and the tile is then
     * flagged dirty.
     */
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.mode;
        Consumer consumer = this.action;
        TileGrid tileGrid = this.owner;
        Tile tile = (Tile) obj;
        switch (i) {
            case 0:
                consumer.accept(tileGrid.getTileContent(tile));
                // dirty is set after drawing so that TileDrawer redraws this tile and then clears
                // the flag.
                tile.dirty = true;
                return;
            default:
                consumer.accept(tileGrid.getTileContent(tile));
                tile.dirty = true;
                return;
        }
    }
}
