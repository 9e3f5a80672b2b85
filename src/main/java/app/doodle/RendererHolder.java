/*
 * Holds a reference to a TileGrid and nothing else.
 */
package app.doodle;

public final class RendererHolder {
    public final TileGrid owner;

    public RendererHolder(TileGrid tileGrid) {
        this.owner = tileGrid;
    }
}
