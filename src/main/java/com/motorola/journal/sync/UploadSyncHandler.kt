package com.motorola.journal.sync

import app.async.NoteMetaDataManager
import app.journal.util.JournalLog
import com.bumptech.glide.d_2

/**
 * Handles the synchronization of the "Upload" operation for a file.
 *
 * This handler uploads the file to the remote source and, on success, marks the
 * record as synced with its remote file ID.
 */
class UploadSyncHandler(syncContext: SyncContext) : SyncHandler(syncContext) {
    val tag = "Bkup-UploadSyncHandler"
    override suspend fun syncData() {
        authService.remoteStore.uploadFile(syncFile)
    }

    override suspend fun recordSyncTime(): SyncOutcome {
        // The base outcome is returned unchanged. Marking as synced does not depend on it.
        val outcome = super.recordSyncTime()
        val syncDataFile = syncFile
        JournalLog.logDebugWithTag(
            tag,
            "handle success updating as synced ${syncDataFile.fileName}  ${syncDataFile.remoteFileId}"
        )
        val manager: NoteMetaDataManager =
            d_2.K().scopeRegistry.rootScope.get(NoteMetaDataManager::class, null, null)
        // This stores whatever remoteFileId syncFile holds at this point, keyed by its file name.
        manager.getDao().getNoteDao()
            .markAsSynced(syncDataFile.remoteFileId, syncDataFile.fileName)
        return outcome
    }
}
