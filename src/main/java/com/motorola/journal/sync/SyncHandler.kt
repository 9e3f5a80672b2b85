/*
 * Serves as the base for the per-task sync handlers. runSync first checks that the user is logged
 * in and sync is on, stores the file for the run, lets the subclass work in syncData, and then
 * maps the file's resulting syncStatus to a SyncOutcome. Subclasses may override prepareSync,
 * which runs for missing or interrupted files, and recordSyncTime, which runs for settled
 * statuses.
 */
package com.motorola.journal.sync

import android.app.Application
import com.bumptech.glide.d_2
import app.journal.util.JournalLog
import app.journal.util.SystemPropertiesReader
import org.koin.core.component.KoinComponent

abstract class SyncHandler(syncContext: SyncContext) : KoinComponent {

    /**
     * With SYNCHRONIZED, the Application is resolved on first use and only once, even across
     * threads.
     */
    val applicationLazy: Lazy<Application> =
        d_2.K().inject<Application>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * The JvmName keeps the generated getter from clashing with the explicit getSyncFile() on the
     * JVM. Reading the property before the first runSync throws, because only runSync assigns it.
     */
    @get:JvmName("syncFileValue")
    lateinit var syncFile: RemoteFile

    /** The file of this run, as the handlers call it. */
    fun getSyncFile(): RemoteFile = syncFile

    val authService: NoteSyncManager = d_2.K().get<NoteSyncManager>()

    val syncStateManager: SyncStateManager = d_2.K().get<SyncStateManager>()

    /** The sync manager under the name some handlers use. */
    val apiService: NoteSyncManager
        get() = authService

    val application: Application
        get() = applicationLazy.value

    abstract suspend fun syncData()

    open suspend fun prepareSync(): SyncOutcome {
        return SyncOutcome.SUCCESS
    }

    open suspend fun recordSyncTime(): SyncOutcome {
        val syncTime = System.currentTimeMillis()
        // The time is written to sync_pref under last_sync_time, and apply() writes it
        // asynchronously.
        syncStateManager.prefs.edit().putLong("last_sync_time", syncTime).apply()
        return SyncOutcome.SUCCESS
    }

    /**
     * This mapping returns FAILURE or RETRY to make runTasks stop at this file. BAD_REQUEST and
     * any status not listed leave the result at SUCCESS.
     */
    private suspend fun performSync(): SyncOutcome {
        var ret = SyncOutcome.SUCCESS
        when (syncFile.syncStatus) {
            SyncStatus.UPDATED,
            SyncStatus.DELETED,
            SyncStatus.SKIPPED,
            SyncStatus.SYNCED,
            SyncStatus.CONFLICT,
            SyncStatus.OK,
            SyncStatus.CREATED,
            -> {
                ret = recordSyncTime()
            }

            SyncStatus.FILE_NOT_FOUND,
            SyncStatus.INTERRUPTED -> {
                ret = prepareSync()
            }

            // Quota and domain-policy errors show a notice and return FAILURE, so no later files
            // in the batch are tried.
            SyncStatus.STORAGE_QUOTA_EXCEEDED -> {
                SyncNotifications.showStatusNotice(
                    applicationLazy.value,
                    SyncStatus.STORAGE_QUOTA_EXCEEDED
                )
                ret = SyncOutcome.FAILURE
            }

            SyncStatus.DOMAIN_POLICY_RESTRICTED ->  {
                SyncNotifications.showStatusNotice(
                    applicationLazy.value,
                    SyncStatus.DOMAIN_POLICY_RESTRICTED
                )
                ret = SyncOutcome.FAILURE
            }

            SyncStatus.RETRY_AUTH,
            SyncStatus.UNAUTHORIZED,
            SyncStatus.INVALID_CREDENTIAL,
                -> {
                // The state is stored before auth handling, so a later runSync that finds the user
                // logged out calls handleAuthFailure again on non-PRC devices.
                syncStateManager.syncState = SyncState.RETRY_AUTH
                ret = authService.remoteStore.handleAuthFailure()
            }

            SyncStatus.ATTACHMENT_FAILED,
            SyncStatus.MISSING_FILE_AFTER_UPLOAD,
            SyncStatus.TOO_MANY_REQ,
            SyncStatus.FORBIDDEN,
            SyncStatus.PRECONDITION_FAILED,
            SyncStatus.NOT_FOUND,
            SyncStatus.LOCKED,
            SyncStatus.UNKNOWN_ERROR,
            SyncStatus.EXCEPTIONS, SyncStatus.HTTP_ERRORS, SyncStatus.REQUEST_LIMIT_EXCEED,
            SyncStatus.USER_RATE_LIMIT_EXCEEDED, SyncStatus.PROJECT_RATE_LIMIT_EXCEEDED,
            SyncStatus.FORBIDDEN_DAILY_LIMIT, SyncStatus.APP_NOT_AUTHORIZED,
            SyncStatus.ACCOUNT_LIMIT_EXCEEDED, SyncStatus.FOLDER_LIMIT_EXCEEDED,
                -> {
                ret = SyncOutcome.RETRY
            }

            SyncStatus.BAD_REQUEST -> {
                JournalLog.d("Bkup-SyncHandler", "This is not supposed to happen - BAD_REQUEST")
            }

            else -> {}

        }

        return ret
    }

    suspend fun runSync(syncFile: RemoteFile): SyncOutcome {
        val loggedIn = authService.remoteStore.isLoggedIn()
        val syncOn = authService.settings.isSyncOn
        JournalLog.d("Bkup-SyncHandler", "sync - loggedIn= $loggedIn  syncOn= $syncOn")
        // A user who is logged out or has sync off gets FAILURE without syncData running.
        if (!loggedIn || !syncOn) {
            if (!SystemPropertiesReader.isPrc) {
                if (syncStateManager.syncState == SyncState.RETRY_AUTH) {
                    authService.remoteStore.handleAuthFailure()
                }
            }
            return SyncOutcome.FAILURE
        } else {
            // The file is assigned before syncData because subclasses read it there. performSync
            // then reads whatever syncStatus syncData left on it.
            this.syncFile = syncFile
            syncData()
            return performSync()
        }
    }
}
