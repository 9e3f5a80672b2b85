/*
 * Builds the notification builders shown while a recording is transcribed and summarized. Each one
 * opens autoRecordActivity with the same action when tapped, and that activity is fixed from the
 * stylus mode when the object first loads. The progress builder also registers the high-importance
 * channel and adds a stop button that broadcasts STOP_RECORD. The transcribe and summary builders
 * instead show an indeterminate progress bar. Builders are returned without being posted.
 */
package app.journal.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.di.ai2.StylusManager
import app.di.ai2.StylusMode
import app.di.note.BaseNoteActivity
import com.bumptech.glide.d_2
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.R
import com.motorola.journal.note.text.JournalNoteActivity
import com.motorola.journal.note.text.JournalNotePayAttnActivity

object JournalNotifications {
    @JvmField
    val autoRecordActivity: Class<*>
    @JvmField
    val noteActivity: Class<*> = JournalNoteActivity::class.java

    /**
     * Reads the stylus mode once: any mode other than NONE picks MergedNotesActivity, so a later
     * mode change does not alter where taps lead.
     */
    init {
        val currentMode = (d_2.K().scopeRegistry.rootScope.get(StylusManager::class, null, null) as StylusManager).getMode()
        autoRecordActivity = if (currentMode != StylusMode.NONE) MergedNotesActivity::class.java else JournalNotePayAttnActivity::class.java
    }

    @JvmStatic
    fun buildProgressNotification(context: Context, mainText: String?, title: String?): NotificationCompat.Builder {
        val appCtx = context.applicationContext
        val channel = NotificationChannel("AI Progress", appCtx.getString(R.string.ai_progress_channel), NotificationManager.IMPORTANCE_HIGH)
        channel.description = appCtx.getString(R.string.ai_progress_channel_desc)
        // Only this builder creates the channel. Creating a channel whose id already exists just
        // refreshes its name and description, so calling this on every update adds no duplicate
        // channel.
        appCtx.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        val autoRecordIntent = Intent(context, autoRecordActivity)
        autoRecordIntent.action = "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
        // All three builders use request code 0 with the same component and action, so they
        // resolve to one shared PendingIntent.
        val contentIntent = PendingIntent.getActivity(context, 0, autoRecordIntent, 201326592)
        val stopIntent = Intent()
        stopIntent.action = "STOP_RECORD"
        stopIntent.flags = 0x14000000
        // Tapping the stop action added below sends this STOP_RECORD broadcast.
        val stopPendingIntent = PendingIntent.getBroadcast(context, 0, stopIntent, 201326592)
        // A non-null title becomes the channel id here, not the visible title; with null, the
        // builder targets the channel created above.
        val builder = NotificationCompat.Builder(context.applicationContext, title ?: "AI Progress")
        builder.setSmallIcon(R.drawable.mdd_ic_siren_white_24)
        builder.setContentTitle(mainText)
        val style = NotificationCompat.BigTextStyle()
        style.bigText(context.getString(R.string.note_transcribe_ing))
        builder.setStyle(style)
        builder.setPriority(1)
        // If re-posted under the same id, it alerts only the first time, and being ongoing keeps
        // the user from swiping it away.
        builder.setOnlyAlertOnce(true)
        builder.setOngoing(true)
        builder.setContentIntent(contentIntent)
        builder.setShowWhen(false)
        val stopText = context.getString(R.string.recording_status_stop)
        builder.addAction(NotificationCompat.Action(R.drawable.vd_transparent, stopText, stopPendingIntent))
        return builder
    }

    /**
     * Variant with the note_transcribe_ed text: it creates no channel and adds no stop action, but
     * shows a progress bar. It posts to the fixed "AI Progress" id that buildProgressNotification
     * registers.
     */
    @JvmStatic
    fun buildAutoRecordNotification(context: BaseNoteActivity, mainText: String?): NotificationCompat.Builder {
        val autoRecordIntent = Intent(context.applicationContext, autoRecordActivity)
        autoRecordIntent.action = "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
        val contentIntent = PendingIntent.getActivity(context, 0, autoRecordIntent, 201326592)
        val builder = NotificationCompat.Builder(context, "AI Progress")
        builder.setSmallIcon(R.drawable.mdd_ic_siren_white_24)
        builder.setContentTitle(mainText)
        val style = NotificationCompat.BigTextStyle()
        style.bigText(context.getString(R.string.note_transcribe_ed))
        builder.setStyle(style)
        builder.setPriority(1)
        builder.setOngoing(true)
        builder.setOnlyAlertOnce(true)
        // A max of 0 with indeterminate set to true shows an animated bar with no fixed fill.
        builder.setProgress(0, 0, true)
        builder.setContentIntent(contentIntent)
        return builder
    }

    /**
     * Same layout as buildAutoRecordNotification but with the note_summary_ed text, and it accepts
     * any Context rather than only a BaseNoteActivity.
     */
    @JvmStatic
    fun buildSummaryNotification(context: Context, mainText: String?): NotificationCompat.Builder {
        val autoRecordIntent = Intent(context.applicationContext, autoRecordActivity)
        autoRecordIntent.action = "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
        val contentIntent = PendingIntent.getActivity(context, 0, autoRecordIntent, 201326592)
        val builder = NotificationCompat.Builder(context, "AI Progress")
        builder.setSmallIcon(R.drawable.mdd_ic_siren_white_24)
        builder.setContentTitle(mainText)
        val style = NotificationCompat.BigTextStyle()
        style.bigText(context.getString(R.string.note_summary_ed))
        builder.setStyle(style)
        builder.setPriority(1)
        builder.setOngoing(true)
        builder.setOnlyAlertOnce(true)
        builder.setProgress(0, 0, true)
        builder.setContentIntent(contentIntent)
        return builder
    }

    /* The text note's names. */

    @JvmStatic
    fun buildTranscribeNotification(context: BaseNoteActivity, mainText: String?): NotificationCompat.Builder =
        buildAutoRecordNotification(context, mainText)

    /**
     * Alias for the summary builder under the text note's naming; the transcribe alias above
     * forwards to buildAutoRecordNotification.
     */
    @JvmStatic
    fun buildSummarizeNotification(context: Context, mainText: String?): NotificationCompat.Builder =
        buildSummaryNotification(context, mainText)

    /* The merged note's names. */

    @JvmStatic
    fun transcribing(context: BaseNoteActivity, mainText: String?): NotificationCompat.Builder =
        buildAutoRecordNotification(context, mainText)

    /**
     * Merged-note alias of buildSummaryNotification, paired with transcribing.
     */
    @JvmStatic
    fun summarizing(context: Context, mainText: String?): NotificationCompat.Builder =
        buildSummaryNotification(context, mainText)
}
