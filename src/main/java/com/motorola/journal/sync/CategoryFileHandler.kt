/*
 * Handles the category file in one of two modes chosen by type. Search mode asks the remote store
 * for the file returned by getSyncFile(). When that file then carries a remote id, recordSyncTime
 * chains a download-mode handler through runBatchOperation on the same RemoteFile. Download mode
 * fetches the file into the app cache directory, parses it as a JSON array of category objects,
 * adds each one through NoteViewModel, and deletes the cached copy.
 */
package com.motorola.journal.sync

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import app.journal.util.JournalLog
import model.Category
import org.json.JSONArray
import org.koin.core.component.inject
import app.di.note.NoteViewModel

/**
 * Handler for the category file: [TYPE_DOWNLOAD] downloads it and stores its categories,
 * [TYPE_SEARCH] searches for it on the remote store and downloads it when it exists there.
 */
internal class CategoryFileHandler(
    syncContext: SyncContext,
    val type: Int
) : SyncHandler(syncContext) {

    /** The initial sync looks for the category file first. */
    constructor(syncContext: SyncContext) : this(syncContext, TYPE_SEARCH)

    /**
     * Any type other than TYPE_SEARCH logs under the download tag.
     */
    val tag: String = if (type != TYPE_SEARCH) TAG else TAG_SEARCH

    override suspend fun syncData() {
        val remoteFile = getSyncFile()
        when (type) {
            // The file is downloaded into cacheDir. recordSyncTime reads it back from cacheDir
            // under the RemoteFile's fileName.
            TYPE_DOWNLOAD -> apiService.remoteStore.downloadFile(remoteFile, application.cacheDir)
            else -> apiService.remoteStore.searchFile(remoteFile)
        }
    }

    override suspend fun recordSyncTime(): SyncOutcome {
        when (type) {
            TYPE_DOWNLOAD -> {
                val file = File(application.cacheDir, getSyncFile().fileName)
                var inputStream: FileInputStream? = null
                try {
                    inputStream = FileInputStream(file)
                    // Lines are joined without separators, which JSON parsing tolerates. An empty
                    // file adds no categories but still returns SUCCESS.
                    var jsonString = ""
                    inputStream.bufferedReader().forEachLine { jsonString += it }
                    JournalLog.logDebugWithTag(tag, "jsonString : $jsonString")
                    if (jsonString.isNotEmpty()) {
                        val categoryArray = JSONArray(jsonString)
                        val mViewModel: NoteViewModel by inject()
                        // Each element must have all seven keys with matching types. A missing key
                        // throws JSONException, which is not caught here, so categories parsed
                        // before it stay added.
                        for (i in 0 until categoryArray.length()) {
                            val category = Category(
                                _id = categoryArray.getJSONObject(i).getInt("_id"),
                                cat_id = categoryArray.getJSONObject(i).getLong("cat_id"),
                                _name = categoryArray.getJSONObject(i).getString("_name"),
                                _image_id = categoryArray.getJSONObject(i).getInt("_image_id"),
                                date_created = categoryArray.getJSONObject(i).getLong("date_created"),
                                date_modify = categoryArray.getJSONObject(i).getLong("date_modify"),
                                notes_type = categoryArray.getJSONObject(i).getInt("notes_type")
                            )
                            mViewModel.addCategory(category)
                        }
                    }
                } catch (e: IOException) {
                    // an unreadable category file propagates to the caller without updating the categories
                    JournalLog.logDebugWithTag(tag, "category file read failed: ${e.message}")
                    throw e
                } finally {
                    inputStream?.close()
                    // Runs on success and on any exception, so the cached copy never outlives this
                    // call.
                    file.delete()
                }
                return SyncOutcome.SUCCESS
            }
            else -> {
                JournalLog.logDebugWithTag(tag, "handleSuccess remoteFileId ${getSyncFile()}.remoteFileId")
                // In search mode, a file with no remote id finishes through the base bookkeeping,
                // while one with an id goes on to the download step.
                if (getSyncFile().remoteFileId.isNullOrEmpty()) return super.recordSyncTime()
                else return runBatchOperation(Task.TASK_CATEGORY_DOWNLOAD)
            }
        }
    }

    /**
     * Runs the given task for this handler's remote file, if it has a remote file id.
     */
    suspend fun runBatchOperation(type: Task): SyncOutcome {
        var outcome = SyncOutcome.SUCCESS
        JournalLog.logDebugWithTag(tag, "${getSyncFile().remoteFileId} batchOperation ${getSyncFile().remoteFileId.isNullOrEmpty()}")
        // With no remote id, nothing runs and SUCCESS is returned.
        if (getSyncFile().remoteFileId.isNullOrEmpty()) return outcome
        // Nested handlers always get INIT_SYNC, whatever context this handler was built with.
        val syncContext = SyncContext.INIT_SYNC
        // The when must cover every Task value, so adding a Task requires a branch here.
        val handler = when (type) {
            Task.TASK_DOWNLOAD -> DownloadSyncHandler(syncContext)
            Task.TASK_UPLOAD -> UploadSyncHandler(syncContext)
            Task.TASK_UPDATE -> UpdateSyncHandler(syncContext)
            Task.TASK_CATEGORY_DOWNLOAD -> CategoryFileHandler(syncContext, TYPE_DOWNLOAD)
            Task.TASK_SEARCH_CAT -> CategoryFileHandler(syncContext, TYPE_SEARCH)
            Task.TASK_UPDATE_CATEGORY -> UpdateCategoryHandler(syncContext)
            Task.TASK_DELETE -> DeleteSyncHandler(syncContext)
            Task.TASK_INITIAL -> InitialSyncHandler(syncContext)
        }
        // The nested handler receives this handler's own RemoteFile object rather than a copy.
        outcome = handler.runSync(getSyncFile())

        return outcome
    }

    companion object {
        const val TAG = "Bkup-DownloadCategoryHandler"
        const val TAG_SEARCH = "Bkup-SearchCategoryHandler"
        /**
         * The constructor without a type defaults to TYPE_SEARCH. Any value other than
         * TYPE_DOWNLOAD behaves as search in syncData and recordSyncTime.
         */
        const val TYPE_DOWNLOAD = 0
        const val TYPE_SEARCH = 1
    }
}
