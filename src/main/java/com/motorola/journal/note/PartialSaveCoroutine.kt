package com.motorola.journal.note

import android.util.Log
import app.journal.util.MotoJournalLog
import logging.TagHelper
import app.async.NoteMetaDataManager
import org.koin.core.context.GlobalContext

class PartialSaveCoroutine(
    private val viewModel: NoteViewModel
) {
    suspend fun run() {
        Log.d(TagHelper.callerTag(), "save() call markAsPartialSaved filename:${viewModel.header!!.fileName}")
        val noteMetaDataManager = GlobalContext.get().get<NoteMetaDataManager>()
        val fileName = viewModel.header!!.fileName
        MotoJournalLog.logDebugWithTag("NoteMetaDataManager", "marking as Partial Save fileName:$fileName")
        val result = if (fileName != null && fileName.length > 0) {
            noteMetaDataManager.dao.markAsPartialSaved(fileName)
        } else {
            0
        }
        Log.d(TagHelper.callerTag(), "Partial Save ${viewModel.header!!.fileName} result:$result")
    }
}
