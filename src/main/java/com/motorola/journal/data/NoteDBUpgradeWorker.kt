package com.motorola.journal.data

import E.u_2
import P.n0_2
import T0.j_2
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.d_2
import com.motorola.journal.R
import com.motorola.journal.sync.SyncStateManager
import d1.s_2
import app.async.NoteMetaDataManager
import util.JournalLog

class NoteDBUpgradeWorker(
        val appContext: Context,
        private val workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    val syncPrefs = d_2.K().a.d.a(null, SyncStateManager::class, null) as SyncStateManager

    override suspend fun doWork(): Result {
        // Set before anything else and cleared on both success paths, so readers can tell an
        // upgrade is in progress.
        syncPrefs.prefs.edit().putBoolean("db_upgrade_ongoing", true).apply()
        val forceUpdate = inputData.getBoolean("force_update", false)
        JournalLog.logDebugWithTag("NoteDBUpgradeWorker", "doWork forceUpdate = $forceUpdate")
        // force_update reruns the upgrade even after phase 2 was recorded as complete.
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
        // Creating a channel that already exists with this id only updates its name and
        // description, so repeat runs add no second channel.
        notificationManager.createNotificationChannel(channel)

        val builder = u_2(context, channel.id)
        builder.c(context.getString(R.string.db_update_notification))
        builder.d(2)
        builder.e = u_2.b(context.getString(R.string.db_update_notification_channel_name))
        builder.u.icon = R.drawable.journal_logo

        val notification: Notification = builder.a()
        val foregroundInfo = j_2(134, 1, notification)

        // Hands the foreground notification to the task executor without waiting for it
        val foregroundUpdater = workerParams.foregroundUpdater as s_2
        val future = e1.j_2()
        foregroundUpdater.a.a(
                n0_2(foregroundUpdater, future, workerParams.id, foregroundInfo, applicationContext, 1))
        val noteMetaDataManager =
                d_2.K().a.d.a(null, NoteMetaDataManager::class, null) as NoteMetaDataManager
        noteMetaDataManager.updateDatabase()
        // Recorded only after updateDatabase returns; if it throws, completion stays unrecorded
        // and a later run repeats the upgrade.
        syncPrefs.prefs.edit().putBoolean("db_upg_phase2_complete", true)
                .apply()
        syncPrefs.prefs.edit().putBoolean("db_upgrade_ongoing", false).apply()

        val intentReload =
                Intent("com.motorola.journal.ACTION_RELOAD")

        // Limits delivery to this package, and the permission argument further limits it to
        // receivers holding that permission.
        intentReload.setPackage("com.motorola.journal")
        appContext.sendBroadcast(intentReload, "com.motorola.journal.ONLY_MOTO_NOTE")
        return Result.success()
    }
}
