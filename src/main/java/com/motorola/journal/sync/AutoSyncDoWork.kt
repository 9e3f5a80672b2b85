/*
 * Runs one auto-sync pass for an AutoSyncWorker and maps its outcome to a WorkManager Result. It
 * stops for good once the worker has been retried more than three times, and hands off to
 * NoteSyncManager while the initial sync is unfinished. Otherwise it pushes a pending category
 * change, sorts unsynced notes into upload, update and delete lists, and runs them in that order
 * through worker.runTasks. The flags and stored ids are read from SyncStateManager.prefs, and the
 * sync state is written back through the same manager.
 */
package com.motorola.journal.sync

import androidx.work.ListenableWorker.Result
import app.journal.util.JournalLog
import app.async.NoteMetaDataManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * AutoSyncWorker that looks at the status of the prefs to see if any changes in note/category have
 * been made that need to be synced.
 */
internal class AutoSyncDoWork(
    val worker: AutoSyncWorker
) : KoinComponent {
    suspend operator fun invoke(): Result {
        JournalLog.logDebugWithTag(TAG, "doWork ${worker.runAttemptCount}")
        return try {
            val syncStateManager: SyncStateManager = get()
            // Attempts 0 to 3 go ahead. At attempt 4 the state is reset to SYNC_STEADY and
            // failure() is returned, so WorkManager does not retry this work again.
            if (worker.runAttemptCount > 3) {
                JournalLog.logDebugWithTag(TAG, "runAttemptcount exceeded 3 - so returning")
                syncStateManager.setSyncState(SyncState.SYNC_STEADY)
                return Result.failure()
            }
            val prefs = syncStateManager.prefs
            val initialSyncComplete = prefs.getBoolean("initial_sync_complete", false)

            // Nothing is pushed before the initial sync finishes. Returning success() rather than
            // retry() leaves the work to the sync scheduled here.
            if (!initialSyncComplete) {
                val noteSyncManager: NoteSyncManager = get()
                noteSyncManager.scheduleSync(false)
                JournalLog.logDebugWithTag(TAG, "initial sync not complete!")
                return Result.success()
            }

            val categoryUpdated = prefs.getBoolean("category_updated", false)
            if (categoryUpdated) {
                // The empty id stands for a file not yet known remotely. It is replaced only by a
                // non-empty id stored in prefs.
                val catRemoteFile = RemoteFile("", "note_category.txt")
                val catFileId = prefs.getString("category_remote_file_id", null)
                if (!catFileId.isNullOrEmpty()) catRemoteFile.remoteFileId = catFileId
                val handler = UpdateCategoryHandler(SyncContext.AUTO_SYNC)
                // Every outcome other than RETRY, failures included, clears the category_updated
                // flag and lets the note sync continue.
                when (handler.runSync(catRemoteFile)) {
                    SyncOutcome.RETRY -> {
                        // keep RETRY_AUTH rather than overwriting it with RETRY_BACKOFF
                        if (syncStateManager.getSyncState() != SyncState.RETRY_AUTH)
                            syncStateManager.setSyncState(SyncState.RETRY_BACKOFF)
                        JournalLog.logDebugWithTag(
                            TAG,
                            "state=" + SyncOutcome.RETRY + " mgrState=" + syncStateManager.getSyncState()
                        )
                        return Result.retry()
                    }
                    else -> syncStateManager.setCategoryUpdated(false)
                }
                JournalLog.logDebugWithTag(
                    TAG,
                    "catRemoteFile.remoteFileId= ${catRemoteFile.remoteFileId}"
                )
                // Stores whatever id catRemoteFile holds after runSync, and only when it is
                // non-empty, so a stored id is never replaced by an empty one.
                if (!catRemoteFile.remoteFileId.isNullOrEmpty()) {
                    syncStateManager.setCategoryRemoteFileId(catRemoteFile.remoteFileId!!)
                }
            }
            val metadataManager: NoteMetaDataManager = get()
            val notesToUpdate = metadataManager.getUnsyncedNotes()
            val uploadList = ArrayList<RemoteFile>()
            val updateList = ArrayList<RemoteFile>()
            val deleteList = ArrayList<RemoteFile>()
            notesToUpdate.forEach {
                val fileName = it.fileName
                val remoteFileId = it.remoteFileId
                val deleted = it.isDeleted
                JournalLog.logDebugWithTag(
                    TAG,
                    "it.fileName=$fileName remoteFileId=$remoteFileId deleted=$deleted"
                )
                // A null remote id wins over the deleted flag. A note with no id and deleted == 1
                // still goes to the upload list, and only a note with an id and deleted == 1 goes
                // to delete.
                if (remoteFileId == null) {
                    JournalLog.logDebugWithTag(TAG, "added to upload list$fileName")
                    uploadList.add(RemoteFile("", fileName))
                } else if (deleted == 1) {
                    JournalLog.logDebugWithTag(TAG, "adding to delete list")
                    deleteList.add(RemoteFile(remoteFileId, fileName))
                } else {
                    JournalLog.logDebugWithTag(TAG, "Adding to update list")
                    updateList.add(RemoteFile(remoteFileId, fileName))
                }
            }
            // The upload step runs even with an empty list. Update and delete run only on a
            // non-empty list and only after SUCCESS, so the first non-SUCCESS outcome skips the
            // later lists.
            var state = worker.runTasks(uploadList, Task.TASK_UPLOAD)
            if (state == SyncOutcome.SUCCESS && updateList.isNotEmpty()) {
                state = worker.runTasks(updateList, Task.TASK_UPDATE)
            }
            if (state == SyncOutcome.SUCCESS && deleteList.isNotEmpty()) {
                state = worker.runTasks(deleteList, Task.TASK_DELETE)
            }
            // Outcomes other than SUCCESS and RETRY fall through to success() and leave the sync
            // state unchanged.
            if (state == SyncOutcome.SUCCESS) {
                syncStateManager.setSyncState(SyncState.SYNC_STEADY)
                JournalLog.logDebugWithTag(TAG, "auto sync complete!")
            } else if (state == SyncOutcome.RETRY) {
                // keep RETRY_AUTH rather than overwriting it with RETRY_BACKOFF
                if (syncStateManager.getSyncState() != SyncState.RETRY_AUTH)
                    syncStateManager.setSyncState(SyncState.RETRY_BACKOFF)
                return Result.retry()
            }
            Result.success()
        } catch (e: Exception) {
            // Any exception, including one thrown by a handler or by runTasks, ends the work with
            // failure() instead of retry().
            val stopped = worker.isStopped
            JournalLog.logDebugWithTag(TAG, "exception in autosyncworker ${stopped}() ${e.localizedMessage}")
            Result.failure()
        }
    }

    companion object {
        private const val TAG = "Bkup-AutoSyncWorker"
    }
}
