/*
 * Starts a save of the view model's current note: computes a media type flag from the note's text
 * or HTML and stores it on the header. It then builds a NoteCallbacks whose actions delegate to
 * the sibling coroutine classes, and runs NoteSaver only when the state is EDITED. Each callback
 * builds a fresh coroutine object on every invocation, and the export action finishes through
 * SaveCompletionCoroutine with StopSavingOnStop as its callback.
 */
package com.motorola.journal.note

import android.graphics.Point
import android.util.Log
import app.async.NoteMetaDataManager
import app.di.note.NoteCallbacks
import app.di.note.NoteSaver
import app.di.note.FeatureFlags
import app.journal.text.JournalTextNote
import com.bumptech.glide.d_2

internal class SaveNoteCoroutine(
    private val viewModel: NoteViewModel,
    private var canDelayStop: Boolean
) {

    suspend operator fun invoke() {
        // Note types other than JOURNALNOTE and MERGEDNOTE leave the flag at 0, which is still
        // written to the header.
        var mediaTypeFlag = 0
        when {
            (viewModel.note?.header?.type == NoteType.JOURNALNOTE) -> {
                val textNote = viewModel.note as JournalTextNote?
                mediaTypeFlag = (d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager)
                    .getMediaTypeFlags(textNote?.text)
            }
            (viewModel.note?.header?.type == NoteType.MERGEDNOTE) -> {
                val mergedNote = viewModel.note as MergedNote?
                mediaTypeFlag = (d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager)
                    .getMediaTypeFlags(mergedNote?.html)
            }
        }

        viewModel.note?.header?.setHasMimeTypes(mediaTypeFlag)

        val noteCallbacks = NoteCallbacks()

        noteCallbacks.saveAction = { CategoryFixCoroutine(viewModel)(it) }
        noteCallbacks.loadPointAction = { n, f -> FileOpCoroutine(viewModel, 0)(n, f) as Point? }
        noteCallbacks.readAction = { SearchTitleCoroutine(viewModel)(it) }
        // The load action stays unset unless sharing is supported.
        if (FeatureFlags.isSupportShare()) {
            noteCallbacks.loadAction = { SearchItemsCoroutine(viewModel)(it) }
        }
        noteCallbacks.fileAction = { n, f -> FileOpCoroutine(viewModel, 1)(n, f) }
        noteCallbacks.exportAction = { SaveCompletionCoroutine(viewModel, StopSavingOnStop(viewModel, canDelayStop))(it) }

        if (viewModel.noteState == LoadState.EDITED) {
            val noteSaver = NoteSaver(viewModel.note!!, noteCallbacks)
            noteSaver.saveNote(viewModel.isClosing)
        } else {
            // Any other state, such as SAVING, only logs a warning and skips the save.
            Log.w("NoteViewModel", "save: unable to save while noteState is: ${viewModel.noteState}")
        }
    }
}
