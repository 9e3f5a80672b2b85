package checklist.reminder

import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.motorola.journal.note.checklist.FakeActivity
import com.motorola.journal.note.checklist.helper.`ReminderHelper$TodoReminderWorker` as TodoReminderWorker
import app.di.util.e_2
import androidx.core.app.NotificationCompat.Action as NotificationAction
import androidx.core.app.NotificationCompat.Builder as TranscribeNotification
import androidx.core.app.NotificationManagerCompat as NotificationHelper

internal class ReminderNotifier(private val worker: TodoReminderWorker) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing or non-Long id falls back to -1 and missing content to an empty string, and
        // the saver still runs with these defaults.
        val targetId = worker.inputData.keyValueMap.get("TODO_ID") as? Long ?: -1L
        val content = worker.inputData.keyValueMap.get("TODO_CONTENT") as? String ?: ""
        val saver = ReminderActionSaver(worker, targetId, content)
        e_2.h0(Dispatchers.IO) { saver.run() }

        // A missing or non-Int notification id falls back to 0.
        val notificationId = (worker.inputData.keyValueMap.get("TODO_NOTIFICATION_ID") as? Int) ?: 0
        val helper: NotificationHelper = worker.lazyManager.value
        // Cancelling first clears any reminder already shown under this notificationId before the
        // new one is posted.
        helper.cancel(notificationId)
        val notifier: NotificationHelper = worker.lazyManager.value
        val context = worker.context
        val builder = TranscribeNotification(context, "1002")
        builder.setSmallIcon(2131231031)
        builder.setContentTitle(context.getString(2131886150))
        builder.setContentText(content)
        builder.setOnlyAlertOnce(true)
        builder.setGroup("com.motorola.journal.TODO_REMINDER")
        val actionTitle = context.getString(2131886995)
        val intent = Intent(context, FakeActivity::class.java)
        intent.setPackage(context.packageName)
        intent.putExtra("TODO_ID", targetId)
        intent.putExtra("TODO_NOTIFICATION_ID", notificationId)
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, 201326592)
        builder.addAction(NotificationAction(2131231031, actionTitle, pendingIntent))
        notifier.notify(notificationId, builder.build())

        // Group summary notification
        val summaryNotifier: NotificationHelper = worker.lazyManager.value
        val summaryBuilder = TranscribeNotification(context, "1002")
        summaryBuilder.setSmallIcon(2131231031)
        summaryBuilder.setContentTitle("")
        summaryBuilder.setContentText("")
        summaryBuilder.setGroup("com.motorola.journal.TODO_REMINDER")
        summaryBuilder.setGroupSummary(true)
        // The summary always uses id 999, so each run replaces the previous summary rather than
        // adding another.
        summaryNotifier.notify(999, summaryBuilder.build())

        val message = "doWork[5]:current time is " + System.currentTimeMillis() + ", targetId=" + targetId + ", content=" + content
        Log.e("ReminderHelper", message, null)
    }
}
