/*
 * Pairs a list of note headers with a BitSet indexed by the same positions, and gives the pair
 * value equality over both parts. NoteDiffCallback compares two of these snapshots entry by entry.
 */
package app.notes;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Objects;

public final class NoteListData {

    public final List<com.motorola.journal.note.Note.Header> noteList;
    public final BitSet bitSet;

    public NoteListData(ArrayList noteList, BitSet bitSet) {
        this.noteList = noteList;
        this.bitSet = bitSet;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NoteListData)) {
            return false;
        }
        NoteListData that = (NoteListData) other;
        if (!Objects.equals(this.noteList, that.noteList)) {
            return false;
        }
        return Objects.equals(this.bitSet, that.bitSet);
    }

    public final int hashCode() {
        // Combines the same two fields that equals compares, as noteList.hashCode() * 31 +
        // bitSet.hashCode(), so equal snapshots hash alike.
        return this.bitSet.hashCode() + (this.noteList.hashCode() * 31);
    }

    public final String toString() {
        return "ListData(noteList=" + this.noteList + ", bitSet=" + this.bitSet + ")";
    }
}
