package com.motorola.journal.draw

import android.content.Intent
import android.view.MotionEvent
import app.di.ai2.StylusManager
import app.di.ai2.StylusManagerImpl
import app.di.ai2.StylusType
import app.di.sync.DrawLayerParentImpl
import app.doodle.LocalDoodleLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric

/** J6 stylus-only mode: with an active stylus a finger does not draw and the zoom handler is pinned (one finger would pan); the header item turns it off. */
@RunWith(JournalTestRunner::class)
class StylusOnlyTest {
    @Before
    fun host() = Draw.bindSavingService()

    private fun finger(view: LocalDoodleView) {
        view.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_DOWN, 50f, 50f))
        for (i in 1..10) view.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_MOVE, 50f + i * 20, 50f))
        view.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_UP, 250f, 50f))
        Draw.idle()
    }

    @Test
    fun fingerDrawsOnlyWhenStylusOnlyIsOff() {
        (GlobalContext.get().get<StylusManager>() as StylusManagerImpl).mode = StylusType.ACTIVE // the device's pen is in use
        val activity = Draw.open(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()))
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<LocalDoodleLayer>().single()
        val doodle = Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        val strokes = { (layer.noteView.getNoteRecorder() as NoteRecorder).buffer.records.filterIsInstance<DoodleSegment>().size }
        val zoom = (activity.layerGroup() as DrawLayerParentImpl).zoomController

        assertTrue(zoom.zoomEnabled)
        finger(doodle)
        assertEquals(0, strokes())
        Draw.stroke(doodle, 50f, 100f, 200f, 0f)
        assertEquals(1, strokes())

        Draw.clickMenu(activity, "Stylus only mode", com.motorola.journal.R.string.con_disable_stylus)
        assertFalse(zoom.zoomEnabled)
        finger(doodle)
        assertEquals(2, strokes())
    }
}
