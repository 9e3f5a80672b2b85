/*
 * Marks the view model's current note as partially saved in the metadata database, looking it up
 * by file name and logging before and after the update.
 */
package com.motorola.journal.note

import android.util.Log
import app.journal.util.JournalLog
import app.journal.util.LogTags
import app.async.NoteMetaDataManager
import org.koin.core.context.GlobalContext

class PartialSaveCoroutine(
    private val viewModel: NoteViewModel
) {
    suspend fun run() {
        Log.d(LogTags.callerTag(), "save() call markAsPartialSaved filename:${viewModel.header!!.fileName}")
        val noteMetaDataManager = GlobalContext.get().get<NoteMetaDataManager>()
        val fileName = viewModel.header!!.fileName
        JournalLog.logDebugWithTag("NoteMetaDataManager", "marking as Partial Save fileName:$fileName")
        // A null or empty file name skips the database entirely and logs a result of 0.
        val result = if (fileName != null && fileName.length > 0) {
            noteMetaDataManager.getDao().getNoteDao().markAsPartialSaved(fileName)
        } else {
            0
        }
        Log.d(LogTags.callerTag(), "Partial Save ${viewModel.header!!.fileName} result:$result")
    }
}
