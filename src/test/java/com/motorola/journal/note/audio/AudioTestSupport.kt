package com.motorola.journal.note.audio

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.time.Duration

/* What the audio tests share: the microphone under Robolectric and the services the app started. */

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

fun waitFor(what: String, check: () -> Boolean) {
    repeat(100) { if (check()) return; idle(); Thread.sleep(50) }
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

/** The services started so far, the one asked for first (the app starts others too). */
fun startedService(action: String): Intent =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.first { it.action == action }

