/*
 * Runs one attempt of the initial sync for an InitialSyncWorker and turns the outcome into a
 * WorkManager Result. It records the work id and marks the initial sync as ongoing. It gives up
 * after too many attempts, or when the user is logged out or sync is off. Otherwise it runs the
 * two category file handlers once, then the initial sync handler. A RETRY outcome sets the backoff
 * state unless an auth retry is pending, then returns retry, and every exit path, the exception
 * handler included, clears the ongoing flag again.
 */
package com.motorola.journal.sync

import androidx.work.ListenableWorker.Result
import org.koin.core.context.GlobalContext
import app.journal.util.JournalLog

class InitialSyncWorkCoroutine(private val worker: InitialSyncWorker) {
    suspend fun run(): Result {
        JournalLog.logDebugWithTag(TAG, "doWork ${worker.runAttemptCount}")

        val manager = worker.syncStateManager
        try {
            // The id is stored so that NoteSyncManager.performSync with isRetry can cancel this
            // exact work request.
            manager.prefs.edit().putString("initial_sync_workid", worker.id.toString()).apply()
            manager.setInitialSyncOngoing(true)
            // runAttemptCount is 0 on the first run, so counts 0 to 3 go ahead and the fifth run
            // fails, resetting the state to INIT.
            if (worker.runAttemptCount > 3) {
                manager.setSyncState(SyncState.INIT)
                JournalLog.logDebugWithTag(TAG, "runAttemptcount exceeded 3 - so returning")
                return Result.failure().also {
                    manager.setInitialSyncOngoing(false)
                }
            }
            // not logged in or sync set to off: the work fails
            val ndm = GlobalContext.get().get<NoteSyncManager>()
            if (!ndm.remoteStore.isLoggedIn() || !ndm.settings.isSyncOn) {
                return Result.failure().also {
                    manager.setInitialSyncOngoing(false)
                }
            }
            // The initial sync already finished on an earlier run, so the work succeeds without
            // touching the remote store.
            if (manager.prefs.getBoolean("initial_sync_complete", false)) {
                return Result.success().also {
                    manager.setInitialSyncOngoing(false)
                }
            }
            val inputData = InitialSyncWorker.createInputData(worker)
            with(worker) { setForeground(inputData) }

            // sync category remote file handling
            if (!manager.prefs.getBoolean("category_sync_completed", false)) {
                // This block is skipped once both category handlers have passed, so a retried run
                // goes straight to the search sync. Both handlers share catRemoteFile, and the
                // flag is set only after neither returned RETRY.
                var catRemoteFile = RemoteFile("", "note_category.txt")
                var state = CategoryFileHandler(SyncContext.INIT_SYNC).runSync(catRemoteFile)
                if (state == SyncOutcome.RETRY) {
                    // A pending RETRY_AUTH is kept; any other state becomes RETRY_BACKOFF.
                    if (manager.getSyncState() != SyncState.RETRY_AUTH) {
                        manager.setSyncState(SyncState.RETRY_BACKOFF)
                    }
                    JournalLog.logDebugWithTag(TAG, "state=$state mgrState=${manager.getSyncState()}")
                    return Result.retry().also {
                        manager.setInitialSyncOngoing(false)
                    }
                }
                state = UpdateCategoryHandler(SyncContext.INIT_SYNC).runSync(catRemoteFile)
                if (state == SyncOutcome.RETRY) {
                    if (manager.getSyncState() != SyncState.RETRY_AUTH) {
                        manager.setSyncState(SyncState.RETRY_BACKOFF)
                    }
                    JournalLog.logDebugWithTag(TAG, "state=$state mgrState=${manager.getSyncState()}")
                    return Result.retry().also {
                        manager.setInitialSyncOngoing(false)
                    }
                }
                manager.prefs.edit().putBoolean("category_sync_completed", true).apply()
                JournalLog.logDebugWithTag(TAG, "catRemoteFile.remoteFileId= ${catRemoteFile.remoteFileId}")
                // The id is stored only when a handler filled in a value that is not null and not
                // empty.
                catRemoteFile.remoteFileId.takeIf { it?.isNotEmpty() == true }?.let {
                    manager.setCategoryRemoteFileId(it)
                }
            }
            // now run the initial search sync
            var remoteFile = RemoteFile("", "")
            val handler = InitialSyncHandler(SyncContext.INIT_SYNC)
            JournalLog.logDebugWithTag(TAG, "starting searchsync")
            var state = handler.runSync(remoteFile)
            // Only SUCCESS sets initial_sync_complete. An outcome other than SUCCESS or RETRY
            // still returns success below, so the flag stays false and the next performSync
            // schedules the initial worker again.
            if (state == SyncOutcome.SUCCESS) {
                manager.setSyncState(SyncState.SYNC_STEADY)
                manager.prefs.edit().putBoolean("initial_sync_complete", true).apply()
                JournalLog.logDebugWithTag(TAG, "first sync complete!")
            } else {
                if (state == SyncOutcome.RETRY) {
                    if (manager.getSyncState() != SyncState.RETRY_AUTH) {
                        manager.setSyncState(SyncState.RETRY_BACKOFF)
                    }
                    JournalLog.logDebugWithTag(TAG, "state=$state mgrState=${manager.getSyncState()}")
                    return Result.retry().also {
                        manager.setInitialSyncOngoing(false)
                    }
                }
            }
            return Result.success().also {
                manager.setInitialSyncOngoing(false)
            }
        } catch (e: Exception) {
            JournalLog.logDebugWithTag(TAG, "exception in initsyncworker ${worker.isStopped}() ${e.localizedMessage}")
            // A worker that was stopped, such as one cancelled by a retry from performSync, keeps
            // its current sync state; any other failure resets it to INIT.
            if (!worker.isStopped) {
                manager.setSyncState(SyncState.INIT)
            }
            return Result.failure().also {
                manager.setInitialSyncOngoing(false)
            }
        }
    }

    companion object {
        private const val TAG = "Bkup-InitialSyncWorker"
    }
}
