/*
 * Records from a fake microphone in a text note and checks the result byte by byte. Each test
 * grants the permissions, installs the microphone with known samples, opens TextNoteActivity with
 * PageShadow and the RealServices rule, and waits for the page to load. Recording starts from the
 * stop menu item, and the main FAB ends it; the WAV header's fields are then checked, and so are
 * the samples after the 44-byte header. The second test pauses and resumes on the page, feeds more
 * samples through the function the microphone returned, and checks that both stretches end up in
 * the file with nothing between them.
 */
package com.motorola.journal.note.audio

import android.Manifest
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.draw.Draw
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.RealServices
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The record button records the microphone into a WAV file in the note and its audio block. */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class AudioRecordingTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val services = RealServices()

    @Test
    fun recordButtonRecordsTheMicrophoneIntoAPlayableWav() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        // A sawtooth: it % 200 * 100 - 10000 runs from -10000 to 9900 in steps of 100 and repeats
        // every 200 samples. At 16000 Hz, 4800 samples last 0.3 s.
        val samples = ShortArray(4800) { (it % 200 * 100 - 10000).toShort() }
        // Installed before the activity, so its recorder reads these samples.
        microphone(samples)
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java).setup().get().also { idle() }
        // The page has to be loaded before the recording UI is used.
        activity.composer.pageLoaded()
        idle()

        activity.stopMenuItem.setExpanded(true)
        idle()
        // The system delivers the start the recorder asked for to the bound service.
        val recorder = activity.getAudioRecorder().recorder!!
        val service = recorder.foregroundService!!
        service.onStartCommand(startedService("com.motorola.journal.ACTION_AUDIORECFGS_START_SERVICE"), 0, 1)
        assertEquals(8, shadowOf(service).lastForegroundNotificationId)
        // The temp file holds raw 16-bit PCM, so 4800 samples need 9600 bytes.
        waitFor("samples recorded") { recorder.tmpFile.length() >= samples.size * 2L }

        activity.mainFab.performClick()
        // Anything past the 44-byte header means sample data has been written.
        waitFor("wav written") { recorder.outputFile.length() > 44 }
        val wav = recorder.outputFile.readBytes()
        // The header is read little-endian. Offset 4 holds the file size minus 8, 20 the format (1
        // for PCM), 22 the channels, 24 the rate, 28 the byte rate (16000 x 1 channel x 2 bytes =
        // 32000), 34 the bits per sample, and 40 the data size (9600).
        val header = ByteBuffer.wrap(wav, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals(wav.size - 8, header.getInt(4))
        assertEquals("WAVEfmt ", String(wav, 8, 8))
        assertEquals(1, header.getShort(20).toInt())
        assertEquals(1, header.getShort(22).toInt())
        assertEquals(16000, header.getInt(24))
        assertEquals(32000, header.getInt(28))
        assertEquals(16, header.getShort(34).toInt())
        assertEquals("data", String(wav, 36, 4))
        assertEquals(samples.size * 2, header.getInt(40))
        val recorded = ShortArray(samples.size).also {
            ByteBuffer.wrap(wav, 44, samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it)
        }
        // Every sample comes back unchanged and in order.
        assertArrayEquals(samples, recorded)
        // The temp PCM file is deleted once the WAV is written.
        assertTrue(!recorder.tmpFile.exists())
        // The note's audio block: the page gets a player for the file.
        waitFor("audio block") {
            activity.composer.page().scripts.any { it.first.startsWith("javascript:EC.insertAudioPlayer('${recorder.outputFile.name}'") }
        }
    }

    @Test
    fun audioAfterAPauseAndResumeIsSavedToo() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        // 3200 samples before the pause and 1600 after. The second wave has a period of 50 and
        // runs from -7000 to 7700, so it cannot be mistaken for the first.
        val before = ShortArray(3200) { (it % 200 * 100 - 10000).toShort() }
        val after = ShortArray(1600) { (it % 50 * 300 - 7000).toShort() }
        // say feeds more samples later; it returns only once a recorder has read them all and
        // asked for more.
        val say = microphone(before)
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java).setup().get().also { idle() }
        val page = activity.composer.pageLoaded()
        idle()
        // This time recording is started by tapping the tool.
        Draw.tapTool(activity, activity.stopMenuItem)
        val recorder = activity.getAudioRecorder().recorder!!
        waitFor("samples recorded") { recorder.tmpFile.length() >= before.size * 2L }

        // The recorder's pause/resume button on the page, and a moment between.
        page.onRecordingPauseResumeToogleClicked()
        idle()
        // Reads during the pause return no samples, so the pause adds nothing to the data.
        Thread.sleep(200)
        page.onRecordingPauseResumeToogleClicked()
        idle()
        // Called only after resuming, so these samples belong to the second stretch.
        say(after)
        Draw.tap(activity.mainFab)
        waitFor("wav written") { recorder.outputFile.length() > 44 }
        val wav = recorder.outputFile.readBytes()
        // (3200 + 1600) x 2 = 9600 bytes: nothing is lost and nothing is added across the pause.
        assertEquals((before.size + after.size) * 2, ByteBuffer.wrap(wav, 40, 4).order(ByteOrder.LITTLE_ENDIAN).int)
        val recorded = ShortArray(after.size).also {
            // The second stretch starts at 44 + 3200 x 2 = 6444 bytes, right after the first.
            ByteBuffer.wrap(wav, 44 + before.size * 2, after.size * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it)
        }
        assertArrayEquals(after, recorded)
    }
}
