/*
 * A Runnable whose kind picks one of two jobs. Kind 12 clears each tile of a TileGrid with the
 * Renderer given as argument and marks the tile dirty; any other kind focuses an EditText and asks
 * for the soft keyboard.
 */
package app.tasks;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.doodle.Renderer;
import app.doodle.TileGrid;

/**
 * Kind 12 clears every tile of a grid with a renderer; kind 27 puts the keyboard up for an edit
 * field.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public DelayedAction(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    /**
     * Swaps the argument order and leaves argument null.
     */
    public DelayedAction(int kind, Object target) {
        this(target, kind, null);
    }

    @Override
    public final void run() {
        if (this.kind == 12) {
            TileGrid grid = (TileGrid) this.target;
            grid.forEachTile(0, 0, grid.mColumns - 1, grid.mRows - 1,
                    tile -> {
                        grid.getTileContent(tile).clear((Renderer) this.argument);
                        tile.dirty = true;
                    });
            return;
        }
        EditText editText = (EditText) this.target;
        editText.requestFocus();
        InputMethodManager imm = editText.getContext().getSystemService(InputMethodManager.class);
        // With no InputMethodManager, the field still gets focus but no keyboard is requested.
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }
}
