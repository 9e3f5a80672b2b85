package com.motorola.journal.sync

import E.u_2
import T0.j_2
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.bumptech.glide.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.journal.util.MotoJournalLog

class InitialSyncWorker(val appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    val syncStateManager: SyncStateManager = d_2.K().get<SyncStateManager>()

    /**
     * Channels are created first because the builder uses the sync channel's id, and that channel
     * must exist before the notification is posted.
     */
    fun createForegroundInfo(): j_2 {
        val context = appContext
        SyncNotifier.createChannels(context)
        val builder = u_2(context, SyncNotifications.syncChannel.id)
        builder.c(context.getString(2131886390))
        builder.d(2)
        builder.e = u_2.b(context.getString(2131886955))
        builder.u.icon = 2131231379
        val notification = builder.a()
        return j_2(156, 1, notification)
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        MotoJournalLog.d(SyncConstants.SYNC_LOG_TAG) { "Bkup InitialSyncWorker doWork() ++" }
        // Cleared in finally, so the flag is false again whether the run succeeds or throws.
        syncStateManager.setInitialSyncOngoing(true)
        val result = try {
            InitialSyncWorkCoreRoutine(appContext).run()
            Result.success()
        } catch (ex: Exception) {
            // Any exception asks for a retry, while AutoSyncWorker fails instead.
            Result.retry()
        } finally {
            syncStateManager.setInitialSyncOngoing(false)
        }
        MotoJournalLog.d(SyncConstants.SYNC_LOG_TAG) { "Bkup InitialSyncWorker doWork() --" }
        return@withContext result
    }
}
