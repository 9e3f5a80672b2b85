/*
 * Holds the two stacks of an undo system, done records and undone ones, plus a floor index below
 * which records are not undone. The extra list fields are not copies. records, items, segments and
 * undoStack are the done list itself, and undone and redoStack are the undo list itself, so a
 * change made through any name shows through all of them. Equality, hash and text cover only done,
 * undo and the floor.
 */
package com.motorola.journal.note;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.E_2;

public final class UndoHistory {
    public final LinkedList<Recyclable> done;
    public final LinkedList<Recyclable> undo;
    /**
     * -1 means no floor; NoteRecorder.trimHistory raises it once done grows past its limit.
     */
    public int doneBottom;
    // The done list under the names the layers read it by.
    public final LinkedList<Recyclable> records;
    public final LinkedList<Recyclable> items;
    public final LinkedList<Recyclable> segments;
    // Undo takes from done (also read as undoStack) and keeps what it took in undo (undone, redoStack).
    public final LinkedList<Recyclable> undoStack;
    public final LinkedList<Recyclable> undone;
    public final LinkedList<Recyclable> redoStack;

    public UndoHistory(LinkedList linkedList, LinkedList linkedList2, int i) {
        // Bit 1 of i replaces the done argument with a new list, and bit 2 does the same for the
        // undo argument; i = 7 ignores both arguments. Without its bit, a null argument fails the
        // check below.
        if ((i & 1) != 0) {
            linkedList = new LinkedList();
        }
        if ((i & 2) != 0) {
            linkedList2 = new LinkedList();
        }
        Intrinsics.checkNotNullParameter(linkedList, "done");
        Intrinsics.checkNotNullParameter(linkedList2, "undo");
        this.done = linkedList;
        this.undo = linkedList2;
        this.doneBottom = -1;
        this.records = linkedList;
        this.items = linkedList;
        this.segments = linkedList;
        this.undoStack = linkedList;
        this.undone = linkedList2;
        this.redoStack = linkedList2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UndoHistory)) {
            return false;
        }
        UndoHistory undoHistory = (UndoHistory) obj;
        if (!Intrinsics.areEqual(this.done, undoHistory.done) || !Intrinsics.areEqual(this.undo, undoHistory.undo)) {
            return false;
        }
        if (this.doneBottom == undoHistory.doneBottom) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equals ((done.hashCode() * 31) + undo.hashCode()) * 31 + doneBottom, since
        // Integer.hashCode returns its argument.
        return Integer.hashCode(this.doneBottom) + ((this.undo.hashCode() + (this.done.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Data(done=");
        sb.append(this.done);
        sb.append(", undo=");
        sb.append(this.undo);
        sb.append(", doneBottom=");
        return E_2.buildString(sb, this.doneBottom, ')');
    }

    /** Records at or below this index are never undone. */
    public final int getFloorIndex() {
        return this.doneBottom;
    }
}
