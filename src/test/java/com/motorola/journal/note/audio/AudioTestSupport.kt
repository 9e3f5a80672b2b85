package com.motorola.journal.note.audio

import android.content.Intent
import android.content.pm.Signature
import android.media.AudioRecord
import app.boot.AppPrefs
import provider.CursorQueries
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

/** Recorders an earlier test left recording: the process that kept them would be gone by now. */
private val heard = java.util.Collections.newSetFromMap(java.util.WeakHashMap<AudioRecord, Boolean>())

/**
 * The microphone: the samples once, then silence that arrives slowly; a recorder of an earlier test hears only silence.
 * It returns how to say more later: the call returns once a recorder has read it all and asked for more.
 */
fun microphone(samples: ShortArray): (ShortArray) -> Unit {
    var said = samples
    var next = 0
    var silentReads = 0
    val earlier = synchronized(heard) { heard.toSet() }
    val source = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(buf: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
            val n = synchronized(this) {
                val n = minOf(size, said.size - next)
                if (n > 0) { System.arraycopy(said, next, buf, offset, n); next += n } else silentReads++
                n
            }
            if (n <= 0) { Thread.sleep(10); return 0 }
            return n
        }
    }
    val silence = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(buf: ShortArray, offset: Int, size: Int, blocking: Boolean): Int { Thread.sleep(50); return 0 }
    }
    ShadowAudioRecord.setSourceProvider { record ->
        synchronized(heard) { heard.add(record) }
        if (record in earlier) silence else source
    }
    return { more ->
        val before = synchronized(source) { said += more; silentReads }
        waitFor("said") { synchronized(source) { silentReads > before } }
    }
}

/** What the transcription setup (switch, language, disclaimer) leaves behind. */
fun transcriptionSetUp() {
    AppPrefs.putInt(1, "transcription_switch")
    AppPrefs.putBoolean("transcription_disclaimer_accepted", true)
    AppPrefs.putString("transcription_language", "en")
}

/** What the Lenovo ID sign-in leaves behind; the app's own package carries its signing certificate, as on a device. */
fun signedInToLenovoId() {
    val app = RuntimeEnvironment.getApplication()
    AppPrefs.putBoolean("moto_account_signed_in", true)
    CursorQueries.putString(app, "IsLogon", "1")
    CursorQueries.putString(app, "UserName", "ann@example.com")
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("3082"))
}

/** The services started so far, the one asked for first (the app starts others too). */
fun startedService(action: String): Intent =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.first { it.action == action }

