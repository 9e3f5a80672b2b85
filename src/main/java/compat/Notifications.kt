package compat

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/* The notification and permission helpers the merged note's text layer calls, handed on to AndroidX. */

/** The app's notifications (NotificationManagerCompat.from(context)): post and cancel by id. */
class NotificationCenter(context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    @android.annotation.SuppressLint("MissingPermission")
    fun notify(id: Int, notification: android.app.Notification) = manager.notify(id, notification)

    fun cancel(id: Int) = manager.cancel(id)
}

typealias NotificationBuilder = NotificationCompat.Builder

object PermissionRationale {
    fun shouldShow(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
