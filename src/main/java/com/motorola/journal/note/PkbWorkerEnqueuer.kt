/*
 * Removes deleted notes from the metadata database by their id strings. Then, only if the
 * recognition model is available, it queues a one-time PKBWorker run.
 */
package com.motorola.journal.note

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.motorola.journal.ai.PKBWorker
import app.journal.util.JournalLog
import app.async.NoteMetaDataManager
import org.koin.core.context.GlobalContext
import ai.recognition.PkbViewModel

internal class PkbWorkerEnqueuer(
    private val ids: List<String>
) {
    suspend fun run() {
        var noteMetaDataManager = GlobalContext.get().get<NoteMetaDataManager>()
        // Runs before the model check, so the metadata rows are removed even when no worker is
        // queued.
        noteMetaDataManager.getDao().deleteNotesByIdStrings(ids)
        if (GlobalContext.get().get<PkbViewModel>().isModelAvailable()) {
            var application = GlobalContext.get().get<Context>()
            val workManager = WorkManager.getInstance(application)
            JournalLog.logDebugWithTag("PKBWorker", "creating work request")
            val build = OneTimeWorkRequest.Builder(PKBWorker::class.java).build()
            JournalLog.logDebugWithTag("PKBWorker", "enqueuing work")
            // The unique name with APPEND_OR_REPLACE chains this run after any pending run of the
            // same name, or starts a new chain if the earlier one failed or was cancelled.
            workManager.enqueueUniqueWork("PkbJournalWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, build)
        }
    }
}
