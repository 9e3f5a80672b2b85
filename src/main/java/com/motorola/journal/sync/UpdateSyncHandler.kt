package com.motorola.journal.sync

import app.async.NoteMetaDataManager
import app.journal.util.JournalLog
import com.bumptech.glide.d_2

/**
 * Handles the synchronization of the "Update" operation for a file.
 *
 * This handler pushes local changes of an existing file to the remote source and
 * marks the record as synced afterwards.
 */
class UpdateSyncHandler(syncContext: SyncContext) : SyncHandler(syncContext) {

    val tag = "Bkup-UpdateSyncHandler"

    /*
    Update the file in the remote store
     */
    override suspend fun syncData() {
        authService.remoteStore.updateRemoteFile(syncFile)
    }

    /**
     * Overrides the base implementation to handle a special preparation step.
     *
     * This method checks if a `remoteFileId` exists.
     * - If it doesn't, there is nothing to prepare and `SUCCESS` is returned.
     * - If it does, the sync for this record is invalidated and `RETRY` is returned.
     */
    override suspend fun prepareSync(): SyncOutcome {
        // A non-empty remoteFileId invalidates this record's sync, keyed by file name, and asks
        // for RETRY. A null or empty id skips preparation with SUCCESS.
        return syncFile.remoteFileId?.takeIf { it.isNotEmpty() }?.let {
            JournalLog.logDebugWithTag(tag,"handleFileNotFound so invalidate sync for this record")
            val manager: NoteMetaDataManager =
                d_2.K().scopeRegistry.rootScope.get(NoteMetaDataManager::class, null, null)
            manager.getDao().getNoteDao().invalidateSync(syncFile.fileName)
            SyncOutcome.RETRY
        } ?: SyncOutcome.SUCCESS
    }

    override suspend fun recordSyncTime(): SyncOutcome {
        // The base outcome is returned unchanged. The record is marked synced whatever that
        // outcome is.
        val outcome = super.recordSyncTime()
        JournalLog.logDebugWithTag(tag, "update succss marking as sycned")
        val manager: NoteMetaDataManager =
            d_2.K().scopeRegistry.rootScope.get(NoteMetaDataManager::class, null, null)
        val remoteFileId = syncFile.remoteFileId
        // The id passed here can be null, because it is not checked in this method.
        manager.getDao().getNoteDao()
            .markAsSynced(remoteFileId, syncFile.fileName)
        return outcome
    }
}
