package com.motorola.journal.note.audio

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.motorola.journal.NoteSavingService
import com.motorola.journal.note.text.AudioRecordingForegroundService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.time.Duration

/* What the audio tests share: the microphone and the recording service under Robolectric. */

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

fun waitFor(what: String, check: () -> Boolean) {
    repeat(100) { if (check()) return; idle(); Thread.sleep(20) }
    throw AssertionError("timed out: $what")
}

/** The microphone: the samples once, then silence that arrives slowly. */
fun microphone(samples: ShortArray) {
    var next = 0
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(buf: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
            val n = minOf(size, samples.size - next)
            if (n <= 0) { Thread.sleep(10); return 0 }
            System.arraycopy(samples, next, buf, offset, n)
            next += n
            return n
        }
    })
}

/**
 * The editors bind the app's own saving and recording services; the system's part: Robolectric
 * connects them to real instances.
 */
fun recordingService(): AudioRecordingForegroundService {
    val app = RuntimeEnvironment.getApplication()
    val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
    val intent = Intent(app, AudioRecordingForegroundService::class.java)
    val service = Robolectric.buildService(AudioRecordingForegroundService::class.java, intent).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, AudioRecordingForegroundService::class.java), service.onBind(intent))
    return service
}

/** The services started so far, the one asked for first (the app starts others too). */
fun startedService(action: String): Intent =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.first { it.action == action }

