/*
 * Reacts to three system broadcasts. On a locale change it reposts the stylus-removed notification
 * when AccountUtils.stylusRemovedFlag is set, and re-registers every notification channel so the
 * stylus channel takes its title in the new language. The channel object is cached in
 * AccountUtils.stylusChannel across calls. After an app update or a reboot it enqueues
 * NoteDBUpgradeWorker under one unique work name, and it runs updateSuniaComponents when the
 * is_sunia_supported_band resource is true. A reboot also starts a coroutine that calls
 * updateAllPartialSavedToSaved on the NoteMetaDataManager.
 */
package com.motorola.journal.settings

import session.AccountSessionProvider
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.E_2
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.actions.AppScope
import com.bumptech.glide.d_2
import com.motorola.journal.R
import com.motorola.journal.data.NoteDBUpgradeWorker
import app.di.util.AccountUtils
import app.di.note.AttentionRecordingState
import app.async.NoteMetaDataManager
import app.boot.AppPrefs
import app.di.ai2.StylusManager
import stylus.StylusMode
import app.journal.util.ComponentUtils
import app.journal.util.LogTags
import app.journal.util.JournalLog

class CommonBroadcastIntentReceiver : BroadcastReceiver() {

    private val tag = CommonBroadcastIntentReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (JournalLog.isLoggable()) {
            Log.i(tag, "onReceive action = $action", null)
        }
        when (action) {
            Intent.ACTION_LOCALE_CHANGED -> {

                // The notification is rebuilt only when the flag is already set, so a locale
                // change never creates it for the first time.
                if (AccountUtils.stylusRemovedFlag) {
                    AccountUtils.stylusRemovedFlag = true

                    val stylusNotificationManager = context
                        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // The cached channel is reused if present. Otherwise the channel registered
                    // under "Stylus Removed" is looked up, and only if none exists is a new
                    // high-importance channel built with the localized title.
                    if (AccountUtils.stylusChannel == null) {
                        AccountUtils.stylusChannel = stylusNotificationManager
                            .getNotificationChannel("Stylus Removed")

                        if (AccountUtils.stylusChannel == null) {
                            val name = context.getString(R.string.mode_removed_notification_title)
                            AccountUtils.stylusChannel = NotificationChannel("Stylus Removed",
                                name, NotificationManager.IMPORTANCE_HIGH)
                        }
                    }

                    // The channel must be registered before notify uses it. Registering an
                    // existing id again updates its name instead of creating a duplicate.
                    stylusNotificationManager.createNotificationChannel(AccountUtils.stylusChannel)

                    // This removes only the stylus notification, leaving the app's others in place.
                    stylusNotificationManager.cancel(1)

                    // The action and the delete intent are both broadcasts limited to this
                    // package. They share request code 0 but differ in action, so they resolve to
                    // two separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes an existing
                    // one in place.
                    val notification = Notification.Builder(context, "Stylus Removed")
                        .setColor(context.getColor(R.color.colorControlActivated))
                        .setContentTitle(context.getString(R.string.mode_removed_notification_title))
                        .setStyle(
                            Notification.BigTextStyle()
                            .bigText(
                                context.getString(
                                    R.string.mode_removed_notification_text
                                )
                            )
                        )
                        .setSmallIcon(R.drawable.ic_launcher_notification)
                        .addAction(
                            Notification.Action.Builder(
                                null,
                                context.getString(R.string.got_it_notification_action),
                                PendingIntent.getBroadcast(
                                    context,
                                    0,
                                    Intent("journal.intent.action.GOT_IT")
                                        .setPackage(context.packageName),
                                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                )
                            ).build()
                        ).setDeleteIntent(
                            PendingIntent.getBroadcast(
                                context,
                                0,
                                Intent("journal.intent.action.DISMISS")
                                    .setPackage(context.packageName),
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                        .build()

                    // Posting under id 1 again restores the notification cancelled above, now with
                    // strings resolved in the new locale.
                    stylusNotificationManager.notify(1, notification)

                }

                // This pass runs on every locale change, whether or not the flag was set.
                val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                for (channel in notificationManager.notificationChannels) {
                    val id = channel.id
                    // Ids the system returns no channel for are skipped. Channels other than the
                    // stylus one are re-registered as returned, without renaming.
                    val systemChannel = notificationManager.getNotificationChannel(id)
                        ?: continue
                    if (id == "Stylus Removed") {
                        systemChannel.name = context.getString(R.string.mode_removed_notification_title)
                        // The cache is replaced with the system's copy so the next locale change
                        // starts from it.
                        AccountUtils.stylusChannel = systemChannel
                    }
                    notificationManager.createNotificationChannel(systemChannel)
                }
            }

            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // The dialog flag is raised only for a signed-in user, and nothing here clears it.
                if (AccountSessionProvider.isUserLoggedIn()) {
                    AppPrefs.setBoolean("auto_sync_dialog_on_launch", true)
                }
                val workManager = WorkManager.getInstance(context)
                JournalLog.d("NoteDBUpgradeWorker", "enqueuing db upgrade work")
                val noteDbUpgradeRequest: OneTimeWorkRequest =
                    OneTimeWorkRequestBuilder<NoteDBUpgradeWorker>()
                        .setInputData(workDataOf("force_update" to false))
                        .build()
                // With APPEND_OR_REPLACE, a request that arrives while earlier upgrade work is
                // still pending runs after it. A chain that failed or was cancelled is replaced
                // instead of blocking the new request. force_update is false on this path.
                workManager.enqueueUniqueWork(
                    "MotoNoteDBUpgrade",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    noteDbUpgradeRequest
                )

                // The object returned by E_2.j is cast to Context, and the boolean resource read
                // from it decides whether the Sunia components are updated.
                if ((E_2.j(
                        Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                        "null cannot be cast to non-null type android.content.Context"
                    ) as Context).resources
                        .getBoolean(R.bool.is_sunia_supported_band)
                ) {
                    updateSuniaComponents(context)
                }
            }
            Intent.ACTION_BOOT_COMPLETED -> {
                JournalLog.d(tag, "on Reboot")
                val workManager = WorkManager.getInstance(context)
                JournalLog.d("NoteDBUpgradeWorker", "enqueuing db upgrade work")
                // This uses the same request and unique name as on package replacement, so an
                // update and a reboot close together share one work chain.
                val noteDbUpgradeRequest: OneTimeWorkRequest =
                    OneTimeWorkRequestBuilder<NoteDBUpgradeWorker>()
                        .setInputData(workDataOf(
                            "force_update" to false
                        ))
                        .build()
                workManager.enqueueUniqueWork(
                    "MotoNoteDBUpgrade",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    noteDbUpgradeRequest
                )
                if ((E_2.j(
                        Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                        "null cannot be cast to non-null type android.content.Context"
                    ) as Context).resources
                        .getBoolean(R.bool.is_sunia_supported_band)
                ) {
                    updateSuniaComponents(context)
                }
                val noteMetaDataManager =
                    d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager
                val scope = AppScope

                // The launch on AppScope returns at once, so onReceive finishes without waiting
                // for the partial-saved notes to be updated.
                scope.launch {
                    noteMetaDataManager.updateAllPartialSavedToSaved()
                }
            }
        }
    }

    companion object {
        /**
         * Enables or disables the Sunia components depending on the current stylus mode.
         */
        fun updateSuniaComponents(context: Context) {
            // Both components follow the same rule: enabled when StylusManager reports any mode
            // other than NONE, and disabled for NONE. The mode is read separately for each call.
            ComponentUtils.setComponentEnabled(
                context, (d_2.K().get(StylusManager::class, null, null) as StylusManager).getMode() !=
                    StylusMode.NONE,
                ComponentUtils.MERGED_NOTES
            )
            ComponentUtils.setComponentEnabled(
                context, (d_2.K().get(StylusManager::class, null, null) as StylusManager).getMode() !=
                    StylusMode.NONE,
                ComponentUtils.UNLIMITED_CANVAS
            )

            // Runs after the component changes whatever the stylus mode, stopping attention
            // tracking and clearing the recording flag.
            AttentionRecordingState.stopPayAttention()
            AttentionRecordingState.setRecording(false)
            Log.d(
                LogTags.callerTag(),
                "Enabled/Disabled Sunia components"
            )
        }
    }
}
