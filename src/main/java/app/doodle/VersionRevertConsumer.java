/*
 * Moves a Tile's undo and redo lists to a target version; undo keeps its newest slot first, and
 * redo keeps its oldest first. A target at or past top pulls the matching redo slots back onto
 * undo, and a negative target empties undo. Otherwise the undo slots newer than the target are
 * dropped, and keepRedo keeps them as redo. Every call marks the tile changed.
 */
package app.doodle;

import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import app.journal.util.JournalLog;

public final class VersionRevertConsumer implements Consumer {
    public final int targetVersion;
    public final boolean keepRedo;

    public VersionRevertConsumer(int targetVersion, boolean keepRedo) {
        this.targetVersion = targetVersion;
        this.keepRedo = keepRedo;
    }

    @Override
    public final void accept(Object obj) {
        Tile tile = (Tile) obj;
        int i = tile.bottom;
        int i2 = tile.top;
        List<CanvasSlot> list = tile.redo;
        List<CanvasSlot> list2 = tile.undo;
        int i3 = this.targetVersion;
        boolean z = this.keepRedo;
        if (i3 < i2 || list.isEmpty()) {
            if (i3 < 0 && !list2.isEmpty()) {
                if (z) {
                    Iterator<CanvasSlot> it = list2.iterator();
                    while (it.hasNext()) {
                        CanvasSlot next = it.next();
                        list.add(0, next);
                    }
                }
                // The saved flag of the newest undo canvas is carried over to slot 0 before the
                // undo list is cleared.
                boolean z2 = list2.get(0).canvas.saved;
                list2.clear();
                tile.slotAt(0).canvas.saved = z2;
            } else {
                int indexFor = tile.indexFor(i3);
                if (indexFor < 0) {
                    JournalLog.logError("w0", androidx.lifecycle.E_2.q("cannot revert to version ", i3, " because it is before bottom: ").append(tile.bottom).toString());
                } else if (indexFor > 0) {
                    // The first indexFor undo entries are newer than the target. Pushing each one
                    // onto redo's head keeps redo oldest-first.
                    List<CanvasSlot> subList = list2.subList(0, indexFor);
                    if (z) {
                        Iterator<CanvasSlot> it2 = subList.iterator();
                        while (it2.hasNext()) {
                            CanvasSlot next2 = it2.next();
                            list.add(0, next2);
                        }
                    }
                    subList.clear();
                    tile.top = list2.get(0).index;
                }
            }
        } else {
            Iterator<CanvasSlot> it3 = list.listIterator();
            while (it3.hasNext()) {
                CanvasSlot next3 = it3.next();
                // Slots are taken from the front and each is pushed onto undo's head, so order is
                // kept. With top 5, redo 6,7,8 and target 7, undo gains 6 and then 7 on top, and
                // top becomes 7.
                if (next3.index <= i3) {
                    it3.remove();
                    list2.add(0, next3);
                }
            }
            tile.top = list2.get(0).index;
        }
        tile.changed = true;
    }
}
