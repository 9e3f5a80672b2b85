/*
 * Mutable pairing of a tile index with its LazyCanvas.
 */
package app.doodle;

public final class CanvasSlot {
    public int index;
    public LazyCanvas canvas;
}
