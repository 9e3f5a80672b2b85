package com.motorola.journal.note.audio

import android.Manifest
import android.widget.Button
import androidx.core.view.allViews
import app.boot.AppPrefs
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.RealServices
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Base64
import kotlin.math.sin

/**
 * Tapping a recording in the note transcribes it offline; the transcript goes into the note, its times into a .txt.
 * The first time, the disclaimer asks: Cancel declines it, OK agrees and the transcription goes on. Each recording of
 * the note gets its own transcript.
 */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class OfflineTranscriptionTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val services = RealServices()

    private fun tone(hz: Int) = ShortArray(8000) { (8000 * sin(2 * Math.PI * hz * it / 16000)).toInt().toShort() }

    /** Records the tone through the note's record button and its stop button; returns the WAV. */
    private fun record(activity: TextNoteActivity, hz: Int): File {
        microphone(tone(hz))
        activity.stopMenuItem.setExpanded(true)
        idle()
        val recorder = activity.getAudioRecorder().recorder!!
        recorder.foregroundService!!.onStartCommand(startedService("com.motorola.journal.ACTION_AUDIORECFGS_START_SERVICE"), 0, 1)
        waitFor("samples recorded") { recorder.tmpFile.length() >= 16000L }
        activity.mainFab.performClick()
        waitFor("wav written") { recorder.outputFile.length() >= 16044L }
        return recorder.outputFile.also { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.absolutePath), ShadowMediaPlayer.MediaInfo(500, 0)) }
    }

    private fun disclaimerButton(label: Int): Button = ShadowDialog.getLatestDialog().window!!.decorView.allViews
        .filterIsInstance<Button>().single { it.isShown && it.text == app.getString(label) }

    @Test
    fun recordingsAreTranscribedIntoTheNote() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        // the transcription switch and language are answered; the disclaimer is not
        AppPrefs.putInt(1, "transcription_switch")
        AppPrefs.putString("transcription_language", "en")
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java).setup().get().also { idle() }
        val bridge = activity.composer.pageLoaded()
        idle()
        val first = record(activity, 400)
        // A recording is named after the second it starts in, and a person's two take longer than one.
        Thread.sleep(1000)
        val second = record(activity, 800)
        fun transcripts() = activity.composer.page().scripts.map { it.first }.filter { it.startsWith("javascript:EC.insertOfflineAudioTranscription") }
            .map { String(Base64.getDecoder().decode(it.split("'")[3])).trim() }

        // The page names the player's recording without its extension.
        bridge.onAudioTranscriptionClicked(first.nameWithoutExtension)
        idle()
        disclaimerButton(android.R.string.cancel).performClick()
        idle()
        assertFalse(AppPrefs.getBoolean("transcription_disclaimer_accepted", false))
        assertEquals(emptyList<String>(), transcripts())
        bridge.onAudioTranscriptionClicked(first.nameWithoutExtension)
        idle()
        disclaimerButton(android.R.string.ok).performClick()
        assertTrue(AppPrefs.getBoolean("transcription_disclaimer_accepted", false))
        val firstTxt = File(first.parentFile, "${first.nameWithoutExtension}.txt")
        waitFor("first transcript") { firstTxt.length() > 0 }
        // The .txt keeps the words with their times.
        assertEquals("""{"lang":"en","Transcription":[{"w":"400hz","t":0},{"w":".","t":0.5}]}""", firstTxt.readText())
        waitFor("first transcript in the note") { transcripts().size == 1 }
        assertEquals(listOf("400hz."), transcripts())

        bridge.onAudioTranscriptionClicked(second.nameWithoutExtension)
        val secondTxt = File(second.parentFile, "${second.nameWithoutExtension}.txt")
        waitFor("second transcript") { secondTxt.length() > 0 && transcripts().size == 2 }
        assertEquals("""{"lang":"en","Transcription":[{"w":"800hz","t":0},{"w":".","t":0.5}]}""", secondTxt.readText())
        assertEquals(listOf("400hz.", "800hz."), transcripts())
    }
}
