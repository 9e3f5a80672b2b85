/*
 * Finishes a save: marks the view model SAVED and writes the header's metadata. It then schedules
 * a sync, clears the edited flag, passes the note on imageEvents, and waits on deleteRequests
 * before invoking the optional callback.
 */
package com.motorola.journal.note

import app.async.NoteMetaDataManager
import com.bumptech.glide.d_2
import com.motorola.journal.sync.NoteSyncManager

internal class SaveCompletionCoroutine(private val viewModel: NoteViewModel, val callback: ((BaseNote?) -> Unit)?) {

    suspend operator fun invoke(note: BaseNote) {
        with(viewModel) {
            noteState = LoadState.SAVED

            // Notes without a stored path get new metadata, all others are updated
            if (!viewModel.isClosing) {
                // isNullOrEmpty().not() treats a null header and a null or empty realPath alike,
                // so both go to insertMetaData; while closing, upsert is used regardless.
                if (viewModel.header?.realPath.isNullOrEmpty().not()) {
                    (d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager)
                        .upsertNoteMetaData(header!!)
                } else {
                    (d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager)
                        .insertMetaData(header!!)
                }
            } else {
                (d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager)
                    .upsertNoteMetaData(header!!)
            }
            (d_2.K().get(NoteSyncManager::class, null, null) as NoteSyncManager).scheduleSync(false)
            setEdited(false)
            with(imageEvents) { send(note) }
            with(deleteRequests) { receive() }
            // Receives the view model's current note, not the note passed in.
            callback?.invoke(viewModel.note)
        }
    }
}
