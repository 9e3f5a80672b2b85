/*
 * Runs the initial sync on the IO dispatcher and hands the work to InitialSyncWorkCoroutine. For
 * the whole run it marks the initial sync as ongoing in SyncStateManager. createForegroundInfo
 * makes sure the sync notification channels exist, then builds the ongoing notification that the
 * run shows while it syncs.
 */
package com.motorola.journal.sync

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.bumptech.glide.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.journal.util.JournalLog

class InitialSyncWorker(val appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    /**
     * This is resolved when the worker is constructed, before doWork runs.
     */
    val syncStateManager: SyncStateManager = d_2.K().get<SyncStateManager>()

    fun createForegroundInfo(): ForegroundInfo {
        val context = appContext
        SyncNotifications.createChannels(context)
        val builder = NotificationCompat.Builder(context, SyncNotifications.syncChannel.id)
        builder.setContentText(context.getString(2131886390))
        builder.setOngoing(true)
        builder.setContentTitle(context.getString(2131886955))
        builder.setSmallIcon(2131231379)
        val notification = builder.build()
        return ForegroundInfo(156, notification, 1)
    }

    companion object {
        /** The foreground info the run shows while it syncs (InitialSyncWorkCoroutine). */
        fun createInputData(worker: InitialSyncWorker): ForegroundInfo = worker.createForegroundInfo()
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        JournalLog.d(SyncConstants.SYNC_LOG_TAG) { "Bkup InitialSyncWorker doWork() ++" }
        syncStateManager.setInitialSyncOngoing(true)
        // Any exception becomes Result.retry(), so WorkManager runs the work again later. The
        // finally block clears the ongoing flag on success, on retry and on exceptions, including
        // cancellation.
        val result = try {
            InitialSyncWorkCoroutine(this@InitialSyncWorker).run()
        } catch (ex: Exception) {
            Result.retry()
        } finally {
            syncStateManager.setInitialSyncOngoing(false)
        }
        JournalLog.d(SyncConstants.SYNC_LOG_TAG) { "Bkup InitialSyncWorker doWork() --" }
        return@withContext result
    }
}
