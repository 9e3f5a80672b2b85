package com.motorola.journal.draw

import android.os.Looper
import app.di.note.BaseNoteActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Waits (in real time) until the editor handed its note to the layers, which load on Dispatchers.Default. */
fun <T : BaseNoteActivity> awaitLoaded(activity: T): T {
    repeat(300) { if (!activity.loadCompleteState) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) } }
    assertTrue("the note did not load", activity.loadCompleteState)
    return activity
}
