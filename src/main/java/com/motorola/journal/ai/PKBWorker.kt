package com.motorola.journal.ai

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ai.recognition.PkbWorkTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PKBWorker(
        val appContext: Context,
        val params: WorkerParameters) : CoroutineWorker(appContext, params) {

    /** Sends the pending saves and removals to the PKB (PkbWorkTask); retries on its errors. */
    override suspend fun doWork(): Result =
            withContext(Dispatchers.IO) {
                PkbWorkTask(this@PKBWorker).run()
            }
}
