package com.motorola.journal.sync

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.bumptech.glide.d_2
import com.motorola.journal.note.getNotesDirectory
import app.journal.util.JournalLog

data class SyncStateManager(val context: Application) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    val prefs: SharedPreferences =
        context.getSharedPreferences("sync_pref", Context.MODE_PRIVATE)

    /** The same preferences under the name NoteManagerActivity reads. */
    val preferences: SharedPreferences
        get() = prefs

    val listeners = mutableListOf<OnSyncOnWeakChangeListener>()

    /**
     * Runs on construction. If no state is stored yet and the notes directory is empty, it records
     * INIT and marks phase2 complete.
     */
    init {
        val state = syncState
        JournalLog.d("Bkup-SyncStateManager", "syncState:  $state")
        if (state == SyncState.NONE) {
            val files = getNotesDirectory().list()
            if (files!!.isEmpty()) {
                JournalLog.d("Bkup-SyncStateManager", "No notes exist, set the sync state to init")
                setSyncState(SyncState.INIT)
                prefs.edit().putBoolean("db_upg_phase2_complete", true).apply()
            }
        }
    }

    /**
     * Stored as the enum name, with NONE as default. A stored string that is not a SyncState name
     * makes the getter throw.
     */
    var syncState: SyncState
        @JvmName("syncStateValue")
        get() = SyncState.valueOf(prefs.getString("sync_state", "NONE") ?: "NONE")
        @JvmName("syncStateValue")
        set(value) = prefs.edit().putString("sync_state", value.toString())
            .apply()

    /** The stored state, as the workers read and write it. */
    fun getSyncState(): SyncState = syncState

    fun setSyncState(state: SyncState) {
        syncState = state
    }

    /** Records the initial restore's progress (InitialSyncHandler). */
    fun update(state: SyncState) {
        syncState = state
    }

    /** The category file's remote id, "" once it was deleted remotely (UpdateCategoryHandler). */
    fun updateStatus(fileId: String?) = setCategoryRemoteFileId(fileId)

    /** Whether the backup is signed in and on (the settings summary on PRC devices). */
    fun isSignedIn(): Boolean = isSyncOn

    /** isSyncOn read as a call (NoteSettingActivity). */
    @JvmName("readSyncOn")
    fun isSyncOn(): Boolean = isSyncOn

    /** A category changed: the name the category screens use for setCategoryUpdated. */
    fun requestSync(hasUpdate: Boolean) = setCategoryUpdated(hasUpdate)

    /**
     * Turning sync on schedules a non-initial sync. Turning it off schedules nothing.
     */
    var isSyncOn: Boolean
        get() = prefs.getBoolean("sync_on", false)
        set(value) {
            prefs.edit().putBoolean("sync_on", value).apply()
            if (value) {
                d_2.K().get<NoteSyncManager>().scheduleSync(false)
            }
        }

    fun setCategoryUpdated(hasUpdate: Boolean) {
        prefs.edit().putBoolean("category_updated", hasUpdate).apply()
        // A sync is scheduled even when hasUpdate is false.
        d_2.K().get<NoteSyncManager>().scheduleSync(false)
    }

    fun setInitialSyncOngoing(ongoing: Boolean) {
        prefs.edit().putBoolean("initial_sync_ongoing", ongoing).apply()
    }

    fun setCategoryRemoteFileId(fileId: String?) {
        // Putting null removes the key from the preferences.
        prefs.edit().putString("category_remote_file_id", fileId).apply()
    }

    interface OnSyncOnWeakChangeListener {
        fun onChanged(isSyncOn: Boolean)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Exact, case-sensitive match. A null key never matches. Listeners get the value read back
        // from the preferences.
        if (key.equals("sync_on", false)) {
            for (x in listeners) {
                x.onChanged(isSyncOn)
            }
        }
    }
}
