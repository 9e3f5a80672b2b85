package com.motorola.journal.note.audio

import android.Manifest
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.RealServices
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Base64
import kotlin.math.sin

/** J19: tapping a recording in the note transcribes it offline; the transcript goes into the note, its times into a .txt. */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class OfflineTranscriptionTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val services = RealServices()

    @Test
    fun recordingIsTranscribedIntoTheNote() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        transcriptionSetUp()
        microphone(ShortArray(8000) { (8000 * sin(2 * Math.PI * 400 * it / 16000)).toInt().toShort() })
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java).setup().get().also { idle() }
        val bridge = activity.composer.pageLoaded()
        idle()
        activity.stopMenuItem.setExpanded(true)
        idle()
        val recorder = activity.getAudioRecorder().recorder!!
        recorder.foregroundService!!.onStartCommand(startedService("com.motorola.journal.ACTION_AUDIORECFGS_START_SERVICE"), 0, 1)
        waitFor("samples recorded") { recorder.tmpFile.length() >= 16000L }
        activity.mainFab.performClick()
        waitFor("wav written") { recorder.outputFile.length() >= 16044L }
        val wav = recorder.outputFile
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.absolutePath), ShadowMediaPlayer.MediaInfo(500, 0))

        // The page names the player's recording without its extension.
        val name = wav.name.removeSuffix(".wav")
        bridge.onAudioTranscriptionClicked(name)
        val txt = File(wav.parentFile, "$name.txt")
        waitFor("transcript") { txt.length() > 0 }
        // The .txt keeps the words with their times.
        assertEquals("""{"lang":"en","Transcription":[{"w":"400hz","t":0},{"w":".","t":0.5}]}""", txt.readText())
        val script = activity.composer.page().scripts.map { it.first }.first { it.startsWith("javascript:EC.insertOfflineAudioTranscription") }
        assertEquals("400hz.", String(Base64.getDecoder().decode(script.split("'")[3])).trim())
    }
}
