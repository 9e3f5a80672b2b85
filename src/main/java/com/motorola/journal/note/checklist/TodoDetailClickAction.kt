package com.motorola.journal.note.checklist

import android.content.Intent
import com.bumptech.glide.c_2

class TodoDetailClickAction(
    private val activity: TodoDetailActivity,
    private val type: Int,
) : () -> Unit {
    fun performAction() {
        // Types 0 and 1 both ask for notification permission. Any other value builds an intent for
        // the app's notification settings screen, with this package name as an extra.
        when (type) {
            0 -> activity.requestNotificationPermission()
            1 -> activity.requestNotificationPermission()
            else ->
                c_2.R0(
                    activity,
                    null,
                    true,
                    arrayOf(
                        Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            .putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    ),
                )
        }
    }

    override fun invoke() {
        performAction()
    }
}
