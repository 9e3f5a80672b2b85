package com.motorola.journal.note.audio

import android.Manifest
import android.content.Intent
import app.di.note.AttentionRecordingState
import com.motorola.journal.AliasJournalNotesActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.note.text.JournalNotePayAttnActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J17: "Pay Attention" starts a recording note from the shortcut; a second start stops it. */
@RunWith(JournalTestRunner::class)
class PayAttentionTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(bgStartStop: Boolean) = Robolectric.buildActivity(
        AliasJournalNotesActivity::class.java,
        Intent("com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE").putExtra("bg_start_stop", bgStartStop),
    ).setup()

    @Test
    fun payAttentionRecordsAndASecondStartStopsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        microphone(ShortArray(3200) { (it * 3).toShort() })
        recordingService()
        start(false)
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(JournalNotePayAttnActivity::class.java.name, screen.component!!.className)
        val activity = Robolectric.buildActivity(JournalNotePayAttnActivity::class.java, screen).setup().get()
        waitFor("recording") { AttentionRecordingState.isPayAttentionStarted() && AttentionRecordingState.isRecording2() }
        val recorder = activity.getAudioRecorder().recorder!!
        waitFor("samples") { recorder.tmpFile.length() >= 6400 }

        start(true)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "STOP_RECORD" })
        waitFor("stopped") { !AttentionRecordingState.isRecording2() && recorder.outputFile.length() == 6444L }
    }
}
