package app.doodle;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * One square of a TileGrid. It keeps a canvas per drawing version, newest first (slots, also read
 * as versions and undo), the versions taken back by undo (redo) and a chain of back slots. top is
 * the version of the newest slot and bottom the oldest one kept.
 */
public final class Tile {
    /** Handed out when a tile has no canvas for the asked version; what is drawn there is lost. */
    public static final RenderTarget EMPTY = new BitmapRenderTarget();

    public final int row;
    public final int column;
    public final int layers;
    public final int tileSize;
    public final int size;
    public final ArrayList<CanvasSlot> slots = new ArrayList<>();
    public final ArrayList<CanvasSlot> versions = slots;
    public final ArrayList<CanvasSlot> undo = slots;
    public final ArrayList<CanvasSlot> redo = new ArrayList<>();
    public final ArrayList<CanvasSlot> backSlots = new ArrayList<>();
    public int top;
    public int bottom;
    public boolean dirty;
    public boolean ready = true;
    public boolean changed;
    public String tag;

    public Tile(int row, int column, int layers, int tileSize) {
        this.row = row;
        this.column = column;
        this.layers = layers;
        this.tileSize = tileSize;
        this.size = tileSize;
        this.tag = row + "," + column;
        slotAt(0);
    }

    /**
     * The canvas for version, made when missing: a new version starts as a copy of the newest one
     * and goes first. Versions beyond layers are dropped from the old end, and a new version drops
     * whatever undo had taken back.
     */
    public CanvasSlot slotAt(int version) {
        int index = indexOf(version);
        if (index >= 0) {
            return slots.get(index);
        }
        CanvasSlot slot = new CanvasSlot();
        slot.index = version;
        slot.canvas = new LazyCanvas(0, this);
        slot.canvas.flush(null);
        if (!slots.isEmpty()) {
            slot.canvas.canvas.drawBitmap(slots.get(0).canvas.bitmap, column * tileSize, row * tileSize, (Paint) null);
        }
        slots.add(0, slot);
        redo.clear();
        while (slots.size() > Math.max(1, layers)) {
            slots.remove(slots.size() - 1);
        }
        top = version;
        bottom = slots.get(slots.size() - 1).index;
        dirty = true;
        return slot;
    }

    /** Position of version among the slots, or -1. */
    public int indexOf(int version) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).index == version) {
                return i;
            }
        }
        return -1;
    }

    /** Position of the newest slot not past version, or -1 when version is older than all. */
    public int indexFor(int version) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).index <= version) {
                return i;
            }
        }
        return -1;
    }
}
