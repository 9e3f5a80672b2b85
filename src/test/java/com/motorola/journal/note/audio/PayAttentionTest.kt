package com.motorola.journal.note.audio

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import app.audio.AudioRecordingController
import app.di.ai2.StylusManager
import app.di.ai2.StylusManagerImpl
import app.di.ai2.StylusType
import app.di.note.AttentionRecordingState
import app.recorder.AudioRecorder
import com.motorola.journal.AliasJournalNotesActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.R
import com.motorola.journal.note.Note
import com.motorola.journal.note.text.JournalNotePayAttnActivity
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.RealServices
import com.motorola.journal.note.text.composer.EditTextComposer
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Base64
import java.util.zip.ZipFile
import kotlin.math.sin

/**
 * "Pay Attention" from the shortcut records a note; a second start stops it; the recording is
 * transcribed offline and summarised, and one saved note holds the recording, transcript and summary.
 */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class PayAttentionTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Six sentences of four words: 120 ms tones of 200..500 Hz 200 ms apart, 600 ms pauses between sentences. */
    private val samples = (0 until 6).flatMap {
        (0 until 4).flatMap { w ->
            List(1920) { (8000 * sin(2 * Math.PI * (200 + 100 * w) * it / 16000)).toInt().toShort() } + List(3200) { 0.toShort() }
        } + List(9600) { 0.toShort() }
    }.toShortArray()

    @get:Rule
    val services = RealServices()

    @Before
    fun signedInWithTranscription() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        transcriptionSetUp()
        signedInToLenovoId()
        microphone(samples)
    }

    private fun start(bgStartStop: Boolean) = Robolectric.buildActivity(
        AliasJournalNotesActivity::class.java,
        Intent("com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE").putExtra("bg_start_stop", bgStartStop),
    ).setup()

    private fun <T : android.app.Activity> screen(cls: Class<T>): T {
        start(false)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** The second start stops the recording; then the transcript and the summary go into the saved note. */
    private fun stopTranscribeAndSummarise(composer: EditTextComposer, recorder: AudioRecorder, header: () -> Note.Header) {
        waitFor("recording") { AttentionRecordingState.isPayAttentionStarted() && AttentionRecordingState.isRecording2() }
        waitFor("samples") { recorder.tmpFile.length() >= samples.size * 2L }
        val wav = recorder.outputFile
        // What the media framework reads of the WAV the stop writes (its length is logged).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.absolutePath), ShadowMediaPlayer.MediaInfo(11280, 0))
        start(true)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "STOP_RECORD" })
        val page = composer.page()
        // The page reports the media it holds when the note is saved: the recording's player.
        val pageAnswers = { page.answer("getImages", "[]"); page.answer("getAudios", "[\"${wav.name}\"]") }
        waitFor("stopped") { pageAnswers(); !AttentionRecordingState.isRecording2() && wav.length() == samples.size * 2L + 44 }

        waitFor("transcript") { pageAnswers(); page.scripts.any { it.first.startsWith("javascript:EC.insertOfflineAudioTranscription") } }
        val script = page.scripts.map { it.first }.first { it.startsWith("javascript:EC.insertOfflineAudioTranscription") }
        val transcript = String(Base64.getDecoder().decode(script.split("'")[3])).trim()
        assertEquals("200hz 300hz 400hz 500hz.", transcript.substringBefore(". ") + ".")
        assertEquals(24, transcript.split(" ").size)
        waitFor("summary asked") { pageAnswers(); page.scripts.any { it.first.startsWith("javascript:EC.getTextExcludingSummary(") } }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(app.getString(R.string.note_summary_ed), notifications.getNotification(5).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        page.answer("getTextExcludingSummary", JSONObject.quote(transcript))
        waitFor("session ended") { pageAnswers(); !AttentionRecordingState.isPayAttentionStarted() }
        // The summary stand-in keeps the first sentences, up to a third of the text.
        val summary = "200hz 300hz 400hz 500hz. 200hz 300hz 400hz 500hz."
        assertEquals(summary, header().summary)
        assertEquals("200hz 300hz 400hz 500hz", header().title)
        assertNull(notifications.getNotification(5))

        // One note file holds the recording, its transcript and the summary.
        val txt = wav.name.removeSuffix(".wav") + ".txt"
        var entries = emptyMap<String, ByteArray>()
        waitFor("note saved") {
            pageAnswers()
            entries = header().realPath?.let { File(it) }?.takeIf { it.exists() }
                ?.let { f -> ZipFile(f).use { z -> z.entries().toList().associate { it.name to z.getInputStream(it).readBytes() } } } ?: emptyMap()
            entries.keys.containsAll(listOf(wav.name, txt)) && entries.values.any { String(it).contains(summary) }
        }
        assertEquals(samples.size * 2 + 44, entries[wav.name]!!.size)
        assertTrue(String(entries[txt]!!).startsWith("""{"lang":"en","Transcription":[{"w":"200hz","t":0},"""))
    }

    @Test
    fun payAttentionRecordsThenTranscribesAndSummarisesIntoOneNote() {
        (GlobalContext.get().get<StylusManager>() as StylusManagerImpl).mode = StylusType.NONE // a phone without an active pen
        val activity = screen(JournalNotePayAttnActivity::class.java)
        activity.composer.pageLoaded()
        waitFor("recorder") { activity.getAudioRecorder().recorder != null && activity.transcribeService != null }
        // The system delivers the foreground start the activity asked for to the bound service.
        val service = activity.transcribeService!!
        service.onStartCommand(startedService("com.motorola.journal.ACTION_TRANSCRIBE_START_SERVICE"), 0, 1)
        assertEquals(5, shadowOf(service).lastForegroundNotificationId)
        stopTranscribeAndSummarise(activity.composer, activity.getAudioRecorder().recorder!!) { activity.note!!.header }
        // The session's end unbinds the service, which then stops.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun withAnActivePenPayAttentionRunsInTheMergedNote() {
        val activity = screen(MergedNotesActivity::class.java)
        val textLayer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<AudioRecordingController>().single()
        // The layer loads off the main thread: the page has its html before it reports loaded.
        waitFor("html sent") { textLayer.getEditComposer().page().scripts.any { it.first.startsWith("javascript:EC.setHtml(") } }
        textLayer.getEditComposer().pageLoaded()
        waitFor("recorder") { textLayer.recorder().recorder != null }
        stopTranscribeAndSummarise(textLayer.getEditComposer(), textLayer.recorder().recorder!!) { activity.viewModel.note!!.header }
    }
}
