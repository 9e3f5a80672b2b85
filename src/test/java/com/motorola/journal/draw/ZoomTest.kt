package com.motorola.journal.draw

import android.content.Intent
import android.graphics.Matrix
import android.view.MotionEvent
import app.di.sync.DrawLayerParentImpl
import app.doodle.LocalDoodleLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.journal.note.zoom.ZoomPercentTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** J6 zoom/pan: two fingers through the window pinch the page larger (the percentage shows it) or pan it; a stylus stroke still draws. */
@RunWith(JournalTestRunner::class)
class ZoomTest {
    @Before
    fun host() = Draw.bindSavingService()

    /** Two fingers from (x0, y) and (x1, y), each moving by its (dx, dy) in ten steps. */
    private fun twoFingers(activity: DrawNoteActivity, x0: Float, x1: Float, y: Float, dx0: Float, dx1: Float, dy: Float) {
        val window = activity.window.decorView
        val down = android.os.SystemClock.uptimeMillis()
        window.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_DOWN, x0, y, down = down))
        window.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y, x1, y, down = down))
        for (i in 1..10) window.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_MOVE, x0 + dx0 * i / 10, y + dy * i / 10, x1 + dx1 * i / 10, y + dy * i / 10, down = down))
        window.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0 + dx0, y + dy, x1 + dx1, y + dy, down = down))
        window.dispatchTouchEvent(Draw.event(MotionEvent.ACTION_UP, x0 + dx0, y + dy, down = down))
        Draw.idle()
    }

    @Test
    fun pinchZoomsAndStylusStillDraws() {
        val activity = Draw.open(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()))
        val zoom = (activity.layerGroup() as DrawLayerParentImpl).zoomController
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<LocalDoodleLayer>().single()
        val strokes = { (layer.noteView.getNoteRecorder() as NoteRecorder).buffer.records.filterIsInstance<DoodleSegment>().size }

        twoFingers(activity, 120f, 200f, 200f, -80f, 80f, 0f)
        assertTrue("scale ${zoom.scale}", zoom.scale > 1.5f)
        val percent = Draw.views(activity.window.decorView).filterIsInstance<ZoomPercentTextView>().single()
        assertTrue(percent.text.toString(), percent.text.contains((zoom.scale * 100).toInt().toString()))

        val drawn = strokes()
        Draw.stroke(activity.window.decorView, 60f, 300f, 100f, 0f)
        assertEquals(drawn + 1, strokes())
    }

    /** On the canvas (unbounded, so nothing snaps the page back) two fingers moving together pan it. */
    @Test
    fun twoFingersPanTheCanvas() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Draw.open(Robolectric.buildActivity(UnlimitedCanvasActivity::class.java, Intent(app, UnlimitedCanvasActivity::class.java)))
        val zoom = (activity.layerGroup() as DrawLayerParentImpl).zoomController
        twoFingers(activity, 120f, 200f, 200f, 0f, 0f, 80f)
        val values = FloatArray(9).also { zoom.matrix.getValues(it) }
        assertEquals(1f, values[Matrix.MSCALE_X], 0.01f)
        assertTrue("moved ${values[Matrix.MTRANS_Y]}", values[Matrix.MTRANS_Y] > 40f)
    }
}
