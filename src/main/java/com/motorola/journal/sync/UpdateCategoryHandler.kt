/*
 * Turns the stored category list into a JSON array and mirrors it to a single remote file.
 * syncData reads the categories, deletes the remote copy when the list is empty, and otherwise
 * writes a temporary cache file. It then updates or uploads that file, depending on whether
 * syncFile already has a remote id. recordSyncTime runs the base bookkeeping, then handles the
 * reported status only for files that have a remote id.
 */
package com.motorola.journal.sync

import android.app.Application
import app.journal.util.JournalLog
import com.bumptech.glide.d_2
import org.json.JSONArray
import app.constraints.tracking.NoteMetaDataRepository
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * Handles the synchronization of the category list.
 *
 * The categories are written to a JSON file in the cache directory, which is then
 * uploaded, or updated when the file already has a remote id. When there are no
 * categories, an existing remote file is deleted.
 */
class UpdateCategoryHandler(syncContext: SyncContext) : SyncHandler(syncContext) {
    val tag = "Bkup-UpdateCategoryHandler"

    override suspend fun syncData() {
        val rootScope = d_2.K().scopeRegistry.rootScope
        // The repository is resolved from the root scope only when it is first used, by the
        // category query below.
        val note: NoteMetaDataRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            rootScope.get<NoteMetaDataRepository>(NoteMetaDataRepository::class, null, null)
        }
        val categoryList = note.getNoteDao().getAllCategories(0)
        val jsonArray = JSONArray()
        try {
            if (categoryList.isEmpty()) {
                JournalLog.logDebugWithTag(tag, "categoryList empty")
                val remoteFileId = syncFile.remoteFileId
                if (!remoteFileId.isNullOrEmpty()) {
                    JournalLog.logDebugWithTag(tag, "delete remote file ${syncFile.remoteFileId}")
                    authService.remoteStore.deleteRemoteFile(syncFile)
                }
                // Returning here skips the file write, so an empty list never produces an upload.
                return
            } else {
                for (category in categoryList) {
                    jsonArray.put(category.toJson())
                }
                JournalLog.logDebugWithTag(tag, "categoryList not empty, upload : $jsonArray")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
        val file = File(applicationLazy.value.cacheDir, syncFile.fileName)
        val remoteFileId: String?
        try {
            // use closes the writer even if write throws, and the file then holds only the
            // serialized array.
            FileWriter(file.absoluteFile).use { fileWriter -> fileWriter.write(jsonArray.toString()) }
            remoteFileId = syncFile.remoteFileId
        } catch (e: IOException) {
            e.printStackTrace()
            // A write failure ends the sync quietly, unlike the remote calls below, whose
            // IOException is rethrown.
            return
        }
        try {
            val filePath = file.absoluteFile.path
            // An existing remote id means the remote copy is replaced in place; without one a new
            // upload is made.
            if (!remoteFileId.isNullOrEmpty()) {
                authService.remoteStore.updateFile(syncFile, filePath)
            } else {
                authService.remoteStore.uploadFile(syncFile, filePath)
            }
            // Deletion runs only after the remote call returns, so a failed transfer leaves the
            // cache file behind.
            file.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    override suspend fun recordSyncTime(): SyncOutcome {
        val outcome = super.recordSyncTime()
        val remoteFileId = syncFile.remoteFileId
        // Only a file that has a remote id reports its sync status
        if (remoteFileId.isNullOrEmpty()) return outcome

        if (syncFile.syncStatus == SyncStatus.DELETED) {
            // After a remote deletion, the state manager's status is reset.
            syncStateManager.updateStatus("")
            JournalLog.logDebugWithTag(tag, "category file deleted")
        } else if (syncFile.syncStatus == SyncStatus.CREATED) {
            JournalLog.logDebugWithTag(tag, "category file uploaded")
        } else if (syncFile.syncStatus == SyncStatus.OK) {
            JournalLog.logDebugWithTag(tag, "category file updated")
        }
        return outcome
    }
}
