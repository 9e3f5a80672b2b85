package app.boot

import app.async.NoteMetaDataManager

/**
 * Suspend function that runs the manager's update when a manager is given.
 */
suspend fun suspendInvokeCoroutine(noteMetaDataManager: NoteMetaDataManager?) {
    // A null manager makes this a no-op: the update is skipped and nothing fails.
    noteMetaDataManager?.updateAllPartialSavedToSaved()
}
