/*
 * Builds the remote store and schedules sync work through WorkManager. The remote store class is
 * read from a string resource and created by reflection, while SyncStateManager comes from Koin
 * and supplies the preferences that every gate reads. performSync, also reached through
 * triggerSync and scheduleSync, enqueues the unique MotoNoteInitialSync work until
 * initial_sync_complete is set, and MotoNoteAutoSync work after that. resetSyncState clears the
 * sync preferences and cancels both unique works, so the next enabled sync starts again from the
 * initial worker.
 */
package com.motorola.journal.sync

import android.app.Application
import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.async.NoteMetaDataManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import gdrive.SignInViewModelHolder
import app.boot.AppPrefs
import com.motorola.journal.R
import org.koin.core.context.GlobalContext
import app.journal.util.JournalLog
import app.journal.util.SystemPropertiesReader
import java.util.UUID

class NoteSyncManager(application: Application) {
    val context: Context = application
    val remoteStore: RemoteDataStore
    val settings: SyncStateManager
    init {
        val resolvedClassName: String = context.resources.getString(R.string.sync_store_classpath)
        // The class needs a public no-argument constructor. A wrong class name, or a class that is
        // not a RemoteDataStore, throws out of init, and the manager cannot be built.
        val obj = Class.forName(resolvedClassName).getConstructor().newInstance()
        remoteStore = obj as RemoteDataStore
        // This is resolved from Koin, so SyncStateManager must be registered before this class is
        // created.
        settings = GlobalContext.get().get<SyncStateManager>()
        JournalLog.logDebugWithTag(TAG, "NoteSyncManager: initialized")
    }

    suspend fun resetSyncState() {
        JournalLog.logDebugWithTag(TAG, "clearing sync details in table and SP")
        val mng = GlobalContext.get().get<NoteMetaDataManager>()
        mng.syncDatabase()

        with(settings.prefs.edit()) {
            putString("sync_state", SyncState.NONE.name)
            putBoolean("initial_sync_complete", false)
            putLong("last_sync_time", 0L)
            putBoolean("sync_on", false)
            apply()
        }
        with(context) {
            // These names must match the ones performSync passes to enqueueUniqueWork, or the
            // running work is not cancelled.
            WorkManager.getInstance(this).cancelUniqueWork("MotoNoteAutoSync")
            WorkManager.getInstance(this).cancelUniqueWork("MotoNoteInitialSync")
        }
    }

    /** The pending sync the home screen starts on resume: the same as [performSync]. */
    fun triggerSync(isRetry: Boolean) = performSync(isRetry)

    fun performSync(isRetry: Boolean) {
        val manager = settings
        // Nothing is scheduled or logged unless the phase-two upgrade flag is set, sync is on and,
        // on PRC builds, the CTA dialog was accepted.
        if (manager.prefs.getBoolean("db_upg_phase2_complete", false) && manager.isSyncOn &&
            (!SystemPropertiesReader.isPrc ||
                    AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false))) {
            JournalLog.logDebugWithTag(TAG, "performSync")
            if (!manager.prefs.getBoolean("initial_sync_complete", false)) {
                // This shadows the outer manager: inside this branch manager is the WorkManager,
                // and the sync settings are reached through stateManager.
                val manager = WorkManager.getInstance(context)
                val stateManager = GlobalContext.get().get<SyncStateManager>()
                val syncState = stateManager.getSyncState()
                // While the state is RETRY_AUTH or RETRY_BACKOFF, only a caller passing isRetry
                // gets past this check.
                if ((syncState == SyncState.RETRY_AUTH || syncState == SyncState.RETRY_BACKOFF)
                    && !isRetry) {
                    JournalLog.logDebugWithTag("Bkup-InitialSyncWorker",
                        "retry in progress - not scheduling work")
                    return
                }
                val preferences = stateManager.prefs
                if (preferences.getBoolean("initial_sync_ongoing", false) && !isRetry) {
                    JournalLog.logDebugWithTag("Bkup-InitialSyncWorker", "initsync ongoing  not scheduling work!")
                    return
                }
                // hold work id
                val workId = preferences.getString("initial_sync_workid", null)
                // The stored id is cleared before the cancel intent is sent, and the worker writes
                // a new id when its next run starts.
                if (isRetry && workId != null) {
                    val id = UUID.fromString(workId)
                    val cancelIntent = manager.createCancelPendingIntent(id)
                    // set SP  null
                    stateManager.prefs.edit().putString("initial_sync_workid", null).apply()
                    cancelIntent.send()
                }
                // REPLACE cancels any queued or running MotoNoteInitialSync work.
                // APPEND_OR_REPLACE queues after it, or replaces it if it has failed or been
                // cancelled.
                val policy = if (isRetry) {
                    ExistingWorkPolicy.REPLACE
                } else {
                    ExistingWorkPolicy.APPEND_OR_REPLACE
                }
                JournalLog.logDebugWithTag("Bkup-InitialSyncWorker",
                    "enqueuing work with workpolicy after canceling with policy $policy")
                // Mobile data is used only when allow_sync_mobile_data is set; otherwise the work
                // waits for an unmetered network.
                val networkType =
                    if (stateManager.prefs.getBoolean("allow_sync_mobile_data", false)) NetworkType.CONNECTED  else NetworkType.UNMETERED
                // Only the network type is required: there is no charging, idle, battery or
                // storage condition, no content trigger delay and no content URI trigger.
                val constraint = Constraints(networkType, false, false, false, false, -1, -1, mutableSetOf())
                val inSyncRequest= OneTimeWorkRequest.Builder(InitialSyncWorker::class.java).setConstraints(constraint).build()
                manager.enqueueUniqueWork("MotoNoteInitialSync", policy, inSyncRequest)

            } else {
                // Once the initial sync is complete, auto sync is scheduled. Unlike the initial
                // branch, this one neither checks an ongoing flag nor cancels a stored work id.
                val manager = WorkManager.getInstance(context)
                val stateManager = GlobalContext.get().get<SyncStateManager>()
                val syncState = stateManager.getSyncState()
                if ((syncState == SyncState.RETRY_AUTH || syncState == SyncState.RETRY_BACKOFF)
                    && !isRetry) {
                    JournalLog.logDebugWithTag("Bkup-AutoSyncWorker", "retry in progress - not scheduling work")
                    return
                }
                val policy = if (isRetry) {
                    ExistingWorkPolicy.REPLACE
                } else {
                    ExistingWorkPolicy.APPEND_OR_REPLACE
                }
                JournalLog.logDebugWithTag("Bkup-AutoSyncWorker", "enqueuing auto work with policy $policy")
                val networkType =
                    if (GlobalContext.get().get<SyncStateManager>().prefs.getBoolean("allow_sync_mobile_data", false)) NetworkType.CONNECTED  else NetworkType.UNMETERED
                val constraint = Constraints(networkType, false, false, false, false, -1, -1, mutableSetOf())
                val autoRequest = OneTimeWorkRequest.Builder(AutoSyncWorker::class.java).setConstraints(constraint).build()
                manager.enqueueUniqueWork("MotoNoteAutoSync", policy, autoRequest)
            }
        }
    }

    /** Keeps the account the sign-in screen got, for the store to read its e-mail. */
    fun setDriveAccount(account: GoogleSignInAccount?) {
        // postValue hands the account to the main thread asynchronously, and a null account is
        // passed through as well.
        SignInViewModelHolder.signedInAccount.postValue(account)
    }

    companion object {
        private const val TAG = "Bkup-NoteSyncManager"
    }

    /** The name the editors and the note deleter use for performSync. */
    fun scheduleSync(isRetry: Boolean) = performSync(isRetry)
}
