/*
 * Removes a note's file from the remote store and its local metadata entry, matched by fileName.
 * Both recordSyncTime and the prepareSync override delete the local entry and report SUCCESS.
 */
package com.motorola.journal.sync

import app.journal.util.JournalLog
import app.async.NoteMetaDataManager
import org.koin.core.component.get

internal class DeleteSyncHandler(syncContext: SyncContext) : SyncHandler(syncContext) {

    override suspend fun syncData() {
        val remoteFile = getSyncFile()
        apiService.remoteStore.deleteRemoteFile(remoteFile)
    }

    override suspend fun recordSyncTime(): SyncOutcome {
        JournalLog.logDebugWithTag(TAG, "deleting by filename now")
        // The base result is discarded; this method always returns SUCCESS once the local entry is
        // deleted.
        super.recordSyncTime()
        val metaDataManager: NoteMetaDataManager = get()
        val remoteFile = getSyncFile()
        metaDataManager.deleteByFileName(remoteFile.fileName)

        return SyncOutcome.SUCCESS
    }

    /**
     * The file was not found on the remote store, so the local entry is deleted and the sync
     * counts as a success.
     */
    override suspend fun prepareSync(): SyncOutcome {
        JournalLog.logDebugWithTag(TAG, "filenotfound on server - so go ahead and delete local")
        val metaDataManager: NoteMetaDataManager = get()
        val remoteFile = getSyncFile()
        // Removes the local entry by file name only, without contacting the remote store.
        metaDataManager.deleteByFileName(remoteFile.fileName)

        return SyncOutcome.SUCCESS
    }

    companion object {
        const val TAG = "Bkup-DeleteSyncHandler"
    }
}
