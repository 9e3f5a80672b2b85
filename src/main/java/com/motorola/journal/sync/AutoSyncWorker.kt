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
 * Steps run in order: category, update, download, delete, new. Each step runs even if an earlier
 * step ended in FAILURE or RETRY.
 */
class AutoSyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Missing input gives an empty list. That finishes as success with nothing synced.
        val syncItems = inputData.getString(SyncConstants.KEY_SYNC_ITEM_JSON)
            ?.let { AutoSyncItem.itemListFromJson(JSONObject(it)) } ?: emptyList()
        try {
            runSyncItems(syncItems)
        } catch (e: Exception) {
            // If printing the items as JSON throws, the log falls back to toString, so the
            // original exception still gets logged.
            JournalLog.e(e) { "Fail to sync ${try { AutoSyncItem.itemListToJson(syncItems).toString(2) } catch (ignore: Exception) { syncItems.toString() } }" }
            // Any exception ends the work as failure, not retry.
            return@withContext Result.failure()
        }
        return@withContext Result.success()
    }

    private suspend fun runSyncItems(syncItems: List<AutoSyncItem>) {
        // An empty list returns here, before any database access.
        syncItems.ifEmpty {
            return
        }
        val changeCategory = AutoSyncItem.getCategory(syncItems)
        if (changeCategory != null) {
            CategoryFileHandler(SyncContext.AUTO_SYNC, changeCategory).runSync()
        }

        // Items with no local file row are logged and dropped. The other items in the group still
        // sync.
        AutoSyncItem.getUpdTargets(syncItems).map {
            val localFile = NotesDatabase.getDb().fileDao().getFile(it.localId)
            if (localFile == null) {
                JournalLog.e(IllegalStateException()) { "Update Handler local file is null => ${it.localId}" }
                null
            } else {
                val file = RemoteFile(localFile)
                // Only update targets copy the item's properties onto the file before the handler
                // runs.
                file.updateProperties(it)
                file
            }
        }.filterNotNull().let {
            runSyncHandler(it, SyncHandlerType.UPDATE)
        }

        AutoSyncItem.getDlTargets(syncItems).map {
            val localFile = NotesDatabase.getDb().fileDao().getFile(it.localId)
            if (localFile == null) {
                JournalLog.e(IllegalStateException()) { "Download Handler local file is null => ${it.localId}" }
                null
            } else {
                RemoteFile(localFile)
            }
        }.filterNotNull().let {
            runSyncHandler(it, SyncHandlerType.DOWNLOAD)
        }

        AutoSyncItem.getDelTargets(syncItems).map {
            val localFile = NotesDatabase.getDb().fileDao().getFile(it.localId)
            if (localFile == null) {
                JournalLog.e(IllegalStateException()) { "Delete Handler local file is null => ${it.localId}" }
                null
            } else {
                RemoteFile(localFile)
            }
        }.filterNotNull().let {
            runSyncHandler(it, SyncHandlerType.DELETE)
        }

        AutoSyncItem.getNewTargets(syncItems).map {
            val localFile = NotesDatabase.getDb().fileDao().getFile(it.localId)
            if (localFile == null) {
                JournalLog.e(IllegalStateException()) { "New Handler local file is null => ${it.localId}" }
                null
            } else {
                RemoteFile(localFile)
            }
        }.filterNotNull().let {
            runSyncHandler(it, SyncHandlerType.NEW)
        }
    }

    // Runs one handler over the files and stops at the first FAILURE or RETRY
    private suspend fun runSyncHandler(files: List<RemoteFile>, handlerType: SyncHandlerType): SyncOutcome {
        var result = SyncOutcome.SUCCESS
        // An empty list gives SUCCESS without building a handler.
        if (files.isEmpty()) {
            return result
        }
        val syncContext = SyncContext.AUTO_SYNC
        val handler = when (handlerType) {
            SyncHandlerType.UPDATE -> UpdateSyncHandler(syncContext)
            SyncHandlerType.DOWNLOAD -> DownloadSyncHandler(syncContext)
            SyncHandlerType.DELETE -> DeleteSyncHandler(syncContext)
            SyncHandlerType.NEW -> InitialSyncHandler(syncContext)
            SyncHandlerType.PROPERTIES -> PropertySyncHandler(syncContext)
            SyncHandlerType.ATTACHMENT_UPLOAD -> AttachmentSyncHandler(syncContext, 1)
            SyncHandlerType.ATTACHMENT_DOWNLOAD -> AttachmentSyncHandler(syncContext, 0)
            SyncHandlerType.METADATA -> MetadataSyncHandler(syncContext)
        }
        // map is inlined, so this return leaves runSyncHandler itself and skips the remaining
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
