package com.motorola.journal.ai

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PKBWorker(
        val appContext: Context,
        val params: WorkerParameters) : CoroutineWorker(appContext, params) {

    /**
     * Always completes with success, so WorkManager never retries this work or marks it failed.
     */
    override suspend fun doWork(): Result =
            withContext(Dispatchers.IO) {
                Result.success()
            }
}
