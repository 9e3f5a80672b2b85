package com.motorola.journal.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.journal.util.JournalLog

/**
 * Runs AutoSyncDoWork: the category file first, then the unsynced notes (upload, update, delete).
 * The work carries no input; what changed is read from the sync prefs and the note table.
 */
class AutoSyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        return@withContext AutoSyncDoWork(this@AutoSyncWorker)()
    }

    // Runs one handler over the files and stops at the first FAILURE or RETRY
    suspend fun runTasks(files: List<RemoteFile>, handlerType: Task): SyncOutcome {
        var result = SyncOutcome.SUCCESS
        // An empty list gives SUCCESS without building a handler.
        if (files.isEmpty()) {
            return result
        }
        val syncContext = SyncContext.AUTO_SYNC
        val handler = when (handlerType) {
            Task.TASK_UPDATE -> UpdateSyncHandler(syncContext)
            Task.TASK_DOWNLOAD -> DownloadSyncHandler(syncContext)
            Task.TASK_DELETE -> DeleteSyncHandler(syncContext)
            Task.TASK_INITIAL -> InitialSyncHandler(syncContext)
            Task.TASK_UPLOAD -> UploadSyncHandler(syncContext)
            Task.TASK_CATEGORY_DOWNLOAD -> CategoryFileHandler(syncContext, CategoryFileHandler.TYPE_DOWNLOAD)
            Task.TASK_SEARCH_CAT -> CategoryFileHandler(syncContext, CategoryFileHandler.TYPE_SEARCH)
            Task.TASK_UPDATE_CATEGORY -> UpdateCategoryHandler(syncContext)
        }
        // map is inlined, so this return leaves runTasks itself and skips the remaining
        // files.
        files.map {
            result = handler.runSync(it)
            if (result == SyncOutcome.FAILURE || result == SyncOutcome.RETRY) {
                return result
            }
        }
        return result
    }
}
