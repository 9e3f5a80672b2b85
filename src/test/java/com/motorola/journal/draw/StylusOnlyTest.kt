/*
 * Drives the drawing editor through its header menu and checks two pen-related settings. The first
 * test counts the doodle segments in the note recorder's buffer after finger drags and a stylus
 * stroke, and reads the zoom controller's zoomEnabled flag, before and after the "Stylus only
 * mode" item is tapped. The second test writes the secure navigation_mode setting before the
 * activity is built. It then follows SystemGestureLock.isLocked() through two taps on the "gesture
 * lock" item and a pause.
 */
package com.motorola.journal.draw

import android.content.Intent
import android.provider.Settings
import android.view.MotionEvent
import app.di.sync.DrawLayerParentImpl
import app.doodle.LocalDoodleLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.platform.SystemGestureLock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Pen modes with the phone's active pen: in stylus-only mode a finger does not draw and the zoom handler is pinned (one finger would pan), the header item turns it off; the gesture lock. */
@RunWith(JournalTestRunner::class)
class StylusOnlyTest {
    /**
     * Runs before each test, so each note editor opened here starts with the saving service bound.
     */
    @Before
    fun host() = Draw.bindSavingService()

    /**
     * A horizontal finger drag: one DOWN at (50, 50), ten MOVEs 20 px apart (the tenth at x = 50 +
     * 10 × 20 = 250), then UP at that same point.
     */
    private fun finger(view: LocalDoodleView) {
        view.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_DOWN, 50f, 50f))
        for (i in 1..10) view.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_MOVE, 50f + i * 20, 50f))
        view.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_UP, 250f, 50f))
        // Lets posted main-looper work run, so a stroke the drag may have made is recorded before
        // the caller counts strokes.
        Draw.idle()
    }

    @Test
    fun fingerDrawsOnlyWhenStylusOnlyIsOff() {
        val activity = Draw.open(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()))
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<LocalDoodleLayer>().single()
        val doodle = Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        // A lambda, so each call recounts the recorder's buffer at that moment instead of keeping
        // the value from this line.
        val strokes = { (layer.noteView.getNoteRecorder() as NoteRecorder).buffer.records.filterIsInstance<DoodleSegment>().size }
        val zoom = (activity.layerGroup() as DrawLayerParentImpl).zoomController

        // The starting state: zoom is enabled, a finger drag adds no stroke and a stylus stroke
        // adds exactly one.
        assertTrue(zoom.zoomEnabled)
        finger(doodle)
        assertEquals(0, strokes())
        Draw.stroke(doodle, 50f, 100f, 200f, 0f)
        assertEquals(1, strokes())

        // After this tap, zoom is disabled and the same finger drag adds a second stroke.
        Draw.clickMenu(activity, "Stylus only mode", R.string.con_disable_stylus)
        assertFalse(zoom.zoomEnabled)
        finger(doodle)
        assertEquals(2, strokes())
    }

    /** With gesture navigation the header's gesture lock item holds the platform's lock while the note is in front; a tap releases it, another takes it again. */
    @Test
    fun gestureLockFollowsTheHeaderItem() {
        val app = RuntimeEnvironment.getApplication()
        // Written before the activity is built, so the activity reads this value when it starts.
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        val controller = Robolectric.buildActivity(DrawNoteActivity::class.java, Intent())
        val activity = Draw.open(controller)
        // Merely opening the note takes the lock.
        assertTrue(SystemGestureLock.isLocked())
        Draw.clickMenu(activity, "gesture lock", R.string.lock_system_gesture)
        assertEquals(listOf(false, app.getString(R.string.system_gesture_unlocked)), listOf(SystemGestureLock.isLocked(), ShadowToast.getTextOfLatestToast()))
        // The second tap passes a different string resource from the first, and it is expected to
        // take the lock again.
        Draw.clickMenu(activity, "gesture lock", R.string.unlock_system_gesture)
        assertTrue(SystemGestureLock.isLocked())
        // Pausing the activity releases the lock even though the item was last left locking.
        controller.pause()
        assertFalse(SystemGestureLock.isLocked())
    }
}
