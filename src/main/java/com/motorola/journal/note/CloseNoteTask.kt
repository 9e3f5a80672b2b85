package com.motorola.journal.note

import kotlinx.coroutines.CoroutineScope

/** Finishes a save that was still owed when the screen's view model was cleared. */
internal class CloseNoteTask(
    private val viewModel: NoteViewModel,
    private val canDelayStop: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isClosing = true
        viewModel.saveNote(canDelayStop)
    }
}

internal object NoteCacheCleaner {
    /** The note's extracted working copy is no longer needed. */
    fun clean(header: Note.Header) = header.deleteExtractedDir()
}
