package app.notes

import app.di.note.NoteHeaderMapper
import app.boot.AppPrefs
import app.di.util.AccountUtils
import com.motorola.journal.fragment.BaseFragment

class NoteMetadataLoader(private val fragment: BaseFragment) {

    suspend fun load() {
        // A detached fragment returns without printing anything.
        val context = fragment.context ?: return
        // The selection holds row ids (selectedIds), so the filter keeps exactly the selected rows
        // in list order.
        val selectedNotes =
            fragment.notesAdapter.snapshot().items.filter { it.id in fragment.selectedIds }
                .map(NoteHeaderMapper::toNoteHeader)
        AccountUtils.printNotes(selectedNotes, context, AppPrefs.printOptions())
    }
}
