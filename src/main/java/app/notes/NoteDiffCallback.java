/*
 * Compares two NoteListData snapshots for DiffUtil. A note is identified by its real path, and its
 * content counts as unchanged when both the modify time and the path match. When checkSelection is
 * set, the selection bit at each position must also match.
 */
package app.notes;

import com.motorola.journal.note.Note;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class NoteDiffCallback extends DiffUtil.Callback {

    public final NoteListData oldData;
    public final NoteListData newData;
    /**
     * When false, a change that only flips selection is not reported as a content change.
     */
    public final boolean checkSelection;

    public NoteDiffCallback(NoteListData oldData, NoteListData newData, boolean checkSelection) {
        this.oldData = oldData;
        this.newData = newData;
        this.checkSelection = checkSelection;
    }

    @Override // DiffUtil.Callback
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        NoteListData oldData = this.oldData;
        boolean sameContent = ((Note.Header) oldData.noteList.get(oldPosition)).getModifyTime() == ((Note.Header) this.newData.noteList.get(newPosition)).getModifyTime() && Objects.equals(((Note.Header) oldData.noteList.get(oldPosition)).getRealPath(), ((Note.Header) this.newData.noteList.get(newPosition)).getRealPath());
        // Bits are read by list position. Comparing old index 2 with new index 3, for example,
        // checks bit 2 of the old set against bit 3 of the new one.
        boolean sameSelection = sameContent && oldData.bitSet.get(oldPosition) == this.newData.bitSet.get(newPosition);
        // The selection state only counts when requested.
        return this.checkSelection ? sameSelection : sameContent;
    }

    @Override // DiffUtil.Callback
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Identity rests on the path alone, so a note whose path changes is treated as removed and
        // then inserted.
        return Objects.equals(((Note.Header) this.oldData.noteList.get(oldPosition)).getRealPath(), ((Note.Header) this.newData.noteList.get(newPosition)).getRealPath());
    }

    @Override // DiffUtil.Callback
    public final int getNewListSize() {
        return this.newData.noteList.size();
    }

    @Override // DiffUtil.Callback
    public final int getOldListSize() {
        return this.oldData.noteList.size();
    }
}
