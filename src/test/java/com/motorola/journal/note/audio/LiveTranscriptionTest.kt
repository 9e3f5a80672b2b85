package com.motorola.journal.note.audio

import android.Manifest
import android.util.Base64
import app.boot.AppPrefs
import app.recorder.AudioStatus
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.RealServices
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.math.sin

/** With live transcription on, what is heard while recording is written at the cursor. */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class LiveTranscriptionTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val services = RealServices()

    @Test
    fun heardWordsAreInsertedWhileRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        AppPrefs.putBoolean("live_transcription_enabled", true)
        // Half a second of a 440 Hz tone, then silence: two seconds, two chunks for the transcriber.
        microphone(ShortArray(32000) { if (it < 8000) (8000 * sin(2 * Math.PI * 440 * it / 16000)).toInt().toShort() else 0 })
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java).setup().get().also { idle() }
        activity.composer.pageLoaded()
        idle()

        activity.stopMenuItem.setExpanded(true)
        val heard = "javascript:EC.insertText('" + Base64.encodeToString("440hz.".toByteArray(), Base64.NO_WRAP) + "'"
        waitFor("live text inserted") { activity.composer.page().scripts.any { it.first.startsWith(heard) } }
        // Stopped, so the recording loop does not go on reading the next test's microphone.
        activity.mainFab.performClick()
        waitFor("recording stopped") { activity.getAudioRecorder().recorder!!.status == AudioStatus.STATUS_STOPPED }
    }
}
