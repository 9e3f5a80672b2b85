package app.notes

import app.di.note.NoteHeaderMapper
import app.boot.AppPrefs
import app.di.util.AccountUtils
import com.motorola.journal.fragment.BaseFragment

class NoteMetadataLoader(private val fragment: BaseFragment) {

    suspend fun load() {
        // A detached fragment returns without printing anything.
        val context = fragment.context ?: return
        // Selection bits are indexed by snapshot position, so filterIndexed keeps exactly the
        // selected rows in list order.
        val selectedNotes =
            fragment.notesAdapter.snapshot().items.map(NoteHeaderMapper::toNoteHeader)
                .filterIndexed { index, _ ->
                    fragment.selectionBits.get(index)
                }
        AccountUtils.printNotes(selectedNotes, context, AppPrefs.printOptions())
    }
}
