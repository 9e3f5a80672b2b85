/*
 * Handles the pre-boot broadcast. When guide_has_been_read is true it sets both CTA acceptance
 * preferences, and it raises the auto-sync dialog flag for a signed-in user. It then disables its
 * own component so the package manager stops delivering to it. For any broadcast with an action it
 * also launches disableLauncher, which disables the NOTE_MANAGER and TEXT_NOTE components at most
 * once, when AI services are absent and no active notes exist.
 */
package com.motorola.journal.settings

import session.AccountSessionProvider
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import app.actions.AppScope
import com.bumptech.glide.d_2
import app.notes.util.NoteUtils
import app.async.NoteMetaDataManager
import app.boot.AppPrefs
import app.journal.util.ComponentUtils
import app.journal.util.LogTags
import app.journal.util.JournalLog

class PreBootCompletedReceiver : BroadcastReceiver() {
    private val tag = PreBootCompletedReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (JournalLog.isLoggable()) {
            Log.i(tag, "onReceive action = $action", null)
        }
        if (action != null) {
            if (Intent.ACTION_PRE_BOOT_COMPLETED == action) {
                if (AppPrefs.getBoolean("guide_has_been_read", false)) {
                    AppPrefs.setBoolean("cta_dialog_condition_accepted", true)
                    AppPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true)
                }
                if (AccountSessionProvider.isUserLoggedIn()) {
                    AppPrefs.setBoolean("auto_sync_dialog_on_launch", true)
                }

                //disable receiver so that it is not called again
                context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, PreBootCompletedReceiver::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
            // This launch sits outside the pre-boot check, so it runs for every non-null action.
            AppScope
                .launch { disableLauncher(context) }
        }
    }

    internal suspend fun disableLauncher(context: Context) {
        // The stored flag makes the disabling a one-time step; once it is set, every later call
        // returns here.
        val alreadyDisabled = AppPrefs.getBoolean("launcher_component_disable_complete",
            false)
        if (alreadyDisabled) {
            Log.d(
                LogTags.callerTag(), "$tag launcher disabling already complete - return"
            )

            return
        }
        val motoAiAvailable =
            NoteUtils.isAiServicesInstalled(context)
        if (!motoAiAvailable) {
            // Notes are counted only when AI services are absent, and any active note keeps the
            // launcher components enabled.
            val journalAvailable =
                (d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager)
                    .countActiveNotes() > 0
            if (!journalAvailable) {
                val disabled = context.packageManager
                    .getComponentEnabledSetting(ComponentUtils.NOTE_MANAGER)
                // Only an explicit DISABLED state counts here; DEFAULT or ENABLED both lead to
                // disabling.
                val isDisabled = disabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                if (!isDisabled) {
                    ComponentUtils.setComponentEnabled(
                        context,
                        false,
                        ComponentUtils.NOTE_MANAGER
                    )
                    ComponentUtils.setComponentEnabled(
                        context,
                        false,
                        ComponentUtils.TEXT_NOTE
                    )
                    // The flag is written only on this path. If NOTE_MANAGER was already disabled,
                    // the flag stays unset and the checks repeat on the next call.
                    AppPrefs.setBoolean(
                        "launcher_component_disable_complete", true
                    )
                    return
                }
            }
        }
        // Reached whenever this call disabled no components.
        Log.d(
            LogTags.callerTag(),
            "$tag Moto Ai available or journal entries are available or launcher is disabled already"
        )
    }
}
