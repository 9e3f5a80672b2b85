/*
 * Runs a one-time note database update in the background as a foreground task with an ongoing
 * notification. Shared preferences record progress: an ongoing flag is set on entry and cleared
 * before each successful return. A completion flag lets later runs skip the work unless the input
 * data forces it. After the update, the worker broadcasts a reload action limited to the app's own
 * package.
 */
package com.motorola.journal.data

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.bumptech.glide.d_2
import com.motorola.journal.R
import com.motorola.journal.sync.SyncStateManager
import app.async.NoteMetaDataManager
import app.journal.util.JournalLog

class NoteDBUpgradeWorker(
        val appContext: Context,
        private val workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Looked up when the worker is constructed, before doWork runs.
     */
    val syncPrefs = d_2.K().get(SyncStateManager::class, null, null) as SyncStateManager

    override suspend fun doWork(): Result {
        // SharedPreferences apply writes asynchronously, so the flag may reach disk after this
        // line returns.
        syncPrefs.prefs.edit().putBoolean("db_upgrade_ongoing", true).apply()
        val forceUpdate = inputData.getBoolean("force_update", false)
        JournalLog.logDebugWithTag("NoteDBUpgradeWorker", "doWork forceUpdate = $forceUpdate")
        // The work is skipped only when the completion flag is set and force_update is false; a
        // forced run repeats the update.
        if (syncPrefs.prefs.getBoolean("db_upg_phase2_complete", false) &&
                !forceUpdate) {
            JournalLog.logDebugWithTag("NoteDBUpgradeWorker", "db already updated")
            syncPrefs.prefs.edit().putBoolean("db_upgrade_ongoing", false).apply()
            return Result.success()
        }
        val context = appContext
        // Create a Notification channel
        val channel = NotificationChannel(
                "channel_db_update",
                context.getString(R.string.db_update_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = context.getString(R.string.db_update_notification_channel_description)
        }
        val notificationManager =
                context.getSystemService(NotificationManager::class.java)
        // Creating a channel whose id already exists does not add a second channel.
        notificationManager.createNotificationChannel(channel)

        val builder = NotificationCompat.Builder(context, channel.id)
        builder.setContentText(context.getString(R.string.db_update_notification))
        // Marking the notification as ongoing keeps the user from swiping it away while the update
        // runs.
        builder.setOngoing(true)
        builder.setContentTitle(context.getString(R.string.db_update_notification_channel_name))
        builder.setSmallIcon(R.drawable.journal_logo)

        val notification: Notification = builder.build()
        val foregroundInfo = ForegroundInfo(134, notification, 1)

        // Hands the foreground notification to the task executor without waiting for it
        val foregroundUpdater = workerParams.foregroundUpdater
        foregroundUpdater.setForegroundAsync(applicationContext, workerParams.id, foregroundInfo)
        val noteMetaDataManager =
                d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager
        noteMetaDataManager.updateDatabase()
        // Written only after updateDatabase returns, so an interrupted update is not marked
        // complete.
        syncPrefs.prefs.edit().putBoolean("db_upg_phase2_complete", true)
                .apply()
        syncPrefs.prefs.edit().putBoolean("db_upgrade_ongoing", false).apply()

        val intentReload =
                Intent("com.motorola.journal.ACTION_RELOAD")

        intentReload.setPackage("com.motorola.journal")
        // Only receivers in this package that hold the named permission get the reload broadcast.
        appContext.sendBroadcast(intentReload, "com.motorola.journal.ONLY_MOTO_NOTE")
        return Result.success()
    }
}
