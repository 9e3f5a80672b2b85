/*
 * Performs a first full sync between the remote store and the local notes. syncData fetches the
 * remote file list that recordSyncTime needs, so syncData must run first. recordSyncTime sorts
 * remote files into downloads and updates by whether a local note has the same file name. It then
 * runs the downloads, the updates and finally uploads of locally unsynced notes, each through a
 * sub-handler built for INIT_SYNC. The first phase that does not succeed ends the run, and its
 * outcome is returned.
 */
package com.motorola.journal.sync

import app.async.NoteMetaDataManager
import app.journal.util.JournalLog
import org.koin.core.context.GlobalContext

class InitialSyncHandler(syncType: SyncContext) : SyncHandler(syncType) {
    private val logTag = "Bkup-InitialSyncHandler"

    /**
     * This is set only by syncData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchList : MutableList<RemoteFile>
    private val downloadList = mutableListOf<RemoteFile>()
    private val uploadList = mutableListOf<RemoteFile>()
    private val updateList = mutableListOf<RemoteFile>()

    override suspend fun syncData() {
        JournalLog.logDebugWithTag(logTag, "doSync")

        searchList = authService.remoteStore.searchFileList()
        JournalLog.logDebugWithTag(logTag, "search returned list size " + searchList.size)
        if (searchList.isNotEmpty()) {
            // When the search finds files, the first remote file becomes this handler's own sync
            // file. When it finds none, the current sync file is marked OK.
            syncFile = searchList[0]
        } else {
            getSyncFile().syncStatus = SyncStatus.OK
        }
    }

    override suspend fun recordSyncTime(): SyncOutcome {
        val notesDao = GlobalContext.get().get<NoteMetaDataManager>()

        val localCount = notesDao.countActiveNotes()
        // With no active local notes nothing can clash, so every remote file is queued for
        // download without a per-file lookup.
        if (localCount <= 0) {
            JournalLog.logDebugWithTag(logTag, "no local files - just download all!!")
            downloadList.addAll(searchList)

        } else {
            searchList.forEach {
                JournalLog.logDebugWithTag(logTag, "it.filename= " + it.fileName)

                // Files are matched by name only; a hit sends the file to the update list instead
                // of downloading it again.
                val remoteFile = notesDao.getDao().getNoteDao().checkFileExists(it.fileName)
                if (remoteFile != null) {
                    JournalLog.logDebugWithTag(logTag, "file is present - so adding to update list")
                    updateList.add(it)
                } else {
                    JournalLog.logDebugWithTag(logTag, "file not present - adding to downloadlist")
                    downloadList.add(it)
                }
            }
        }

        var outcome = runTasks(downloadList, BottomMenu.TASK_DOWNLOAD)
        JournalLog.logDebugWithTag(logTag, "download result=" + outcome.name)
        // If downloads fail or need a retry, the update and upload phases are skipped.
        if (outcome != SyncOutcome.SUCCESS) return outcome

        outcome = runTasks(updateList, BottomMenu.TASK_UPDATE)
        JournalLog.logDebugWithTag(logTag, "update result=" + outcome.name)
        // If the update phase fails or needs a retry, the upload phase is skipped and that outcome
        // is returned.
        if (outcome == SyncOutcome.SUCCESS) {
            collectUploadFiles()
            outcome = runTasks(uploadList, BottomMenu.TASK_UPLOAD)
        }

        JournalLog.logDebugWithTag(logTag, "upload result=" + outcome.name)
        return outcome
    }

    // runs the matching handler for each file and stops at the first failure or retry
    private suspend fun runTasks(taskList: List<RemoteFile>, operation: BottomMenu): SyncOutcome {
        if (taskList.isEmpty()) return SyncOutcome.SUCCESS
        // One handler instance serves every file in the list. Values with no case of their own
        // fall back to a new InitialSyncHandler.
        val subTaskHandler = when (operation) {
            BottomMenu.TASK_DOWNLOAD ->
                DownloadSyncHandler(SyncContext.INIT_SYNC)
            BottomMenu.TASK_UPLOAD ->
                UploadSyncHandler(SyncContext.INIT_SYNC)
            BottomMenu.TASK_DELETE ->
                DeleteSyncHandler(SyncContext.INIT_SYNC)
            BottomMenu.TASK_UPDATE ->
                UpdateSyncHandler(SyncContext.INIT_SYNC)
            BottomMenu.TASK_CATEGORY_ADD ->
                CategoryFileHandler(SyncContext.INIT_SYNC, 1)
            BottomMenu.TASK_CATEGORY_DELETE ->
                CategoryFileHandler(SyncContext.INIT_SYNC, 0)
            BottomMenu.TASK_CATEGORY_UPDATE ->
                UpdateCategoryHandler(SyncContext.INIT_SYNC)
            else -> {
                InitialSyncHandler(SyncContext.INIT_SYNC)
            }
        }

        val results: MutableList<SyncOutcome> = mutableListOf()
        var parentOutcome = SyncOutcome.SUCCESS
        taskList.forEach {
            val res = subTaskHandler.runSync(it)
            parentOutcome = res
            // Example: for three files whose outcomes are SUCCESS then RETRY, the loop returns
            // RETRY after the second file. The third file never runs and the state update below is
            // skipped.
            if (res == SyncOutcome.FAILURE || res == SyncOutcome.RETRY) {
                return parentOutcome
            }
            results.add(res)
        }

        // The state advances only when every file ran without FAILURE or RETRY. The value returned
        // is the last file's outcome.
        when (operation) {
            BottomMenu.TASK_DOWNLOAD ->
                syncStateManager.update(SyncState.RESTORE_DOWNLOAD_COMPLETE)
            BottomMenu.TASK_UPLOAD ->
                syncStateManager.update(SyncState.RESTORE_UPLOAD_COMPLETE)
            else -> {}
        }
        return parentOutcome
    }

    /**
     * Each note the database reports as unsynced becomes an upload entry keyed only by its local
     * file name.
     */
    private suspend fun collectUploadFiles() {
        val notesDao = GlobalContext.get().get<NoteMetaDataManager>()
        val fileList = notesDao.getUnsyncedNotes()

        fileList.forEach { entity ->
            uploadList.add(RemoteFile("", entity.fileName))
            JournalLog.logDebugWithTag(logTag, "added to upload list" + entity.fileName)
        }
    }
}
