package com.motorola.journal.draw

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import app.di.sync.DrawLayerParentImpl
import app.doodle.LocalDoodleLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.journal.note.zoom.ZoomPercentTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.zip.ZipFile

/** Zoom/pan: two fingers through the window pinch the page larger (the percentage shows it) or pan it; a stylus stroke still draws. */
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

    /** Dark pixels of the window, drawn as the screen shows it, in a 100 px square around (x, y). */
    private fun inkAround(activity: DrawNoteActivity, x: Int, y: Int): Int {
        val screen = activity.window.decorView
        val shown = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        return IntArray(100 * 100).also { shown.getPixels(it, 0, 100, x - 50, y - 50, 100, 100) }.count { it and 0xff < 0x80 }
    }

    /**
     * On the canvas (unbounded, so nothing snaps the page back) two fingers moving together pan it; a stroke drawn
     * there shows under the pen, stays at its place on the page, is in the thumbnail with the one drawn before, and
     * is there again when the canvas is reopened and panned the same way.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun twoFingersPanTheCanvas() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Draw.open(Robolectric.buildActivity(UnlimitedCanvasActivity::class.java, Intent(app, UnlimitedCanvasActivity::class.java)))
        val zoom = (activity.layerGroup() as DrawLayerParentImpl).zoomController
        val doodle = Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        val at = IntArray(2).also { doodle.getLocationInWindow(it) }
        Draw.strokeOn(doodle, 200f, 400f, 600f, 100f)
        twoFingers(activity, 400f, 700f, 1800f, -500f, -500f, -1500f)
        val values = FloatArray(9).also { zoom.matrix.getValues(it) }
        assertEquals(1f, values[Matrix.MSCALE_X], 0.01f)
        assertEquals(listOf(-500f, -1500f), listOf(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]))
        assertTrue("the tool bar, faded while the fingers were down, is back", activity.findViewById<View>(R.id.bottom_tool_bar).isShown)

        // drawn past the first screen's right and bottom (page x 760 to 1340): it shows under the pen, at its middle and its end
        Draw.strokeOn(doodle, 260f, 1200f, 580f, 280f)
        assertTrue(inkAround(activity, at[0] + 550, at[1] + 1340) > 0 && inkAround(activity, at[0] + 820, at[1] + 1470) > 0)
        twoFingers(activity, 400f, 700f, 300f, 500f, 500f, 1500f)
        assertEquals(0, inkAround(activity, at[0] + 550, at[1] + 1340))
        twoFingers(activity, 400f, 700f, 1800f, -500f, -500f, -1500f)
        assertTrue(inkAround(activity, at[0] + 550, at[1] + 1340) > 0)
        // panned the other way, past the start: a stroke left of and above the page's origin (page (-200,-200) to (300,0)) shows, stays at its place
        repeat(2) { twoFingers(activity, 400f, 700f, 300f, 500f, 500f, 1500f) }
        Draw.strokeOn(doodle, 300f, 1300f, 500f, 200f)
        assertTrue(inkAround(activity, at[0] + 550, at[1] + 1400) > 0 && inkAround(activity, at[0] + 780, at[1] + 1480) > 0)
        twoFingers(activity, 400f, 700f, 1800f, -500f, -500f, -1500f)
        assertEquals(0, inkAround(activity, at[0] + 550, at[1] + 1400))
        twoFingers(activity, 400f, 700f, 300f, 500f, 500f, 1500f)
        assertTrue(inkAround(activity, at[0] + 550, at[1] + 1400) > 0)

        // the thumbnail (the whole canvas in a square) has both: the first stroke in its upper part, the second in its lower
        val saved = Draw.saveAndClose(activity)
        val thumbnail = ZipFile(saved).use { zip -> zip.getInputStream(zip.getEntry("thumbnail.png")).use { BitmapFactory.decodeStream(it) } }
        val half = thumbnail.height / 2
        assertTrue(listOf(0, half).all { top -> IntArray(thumbnail.width * half).also { thumbnail.getPixels(it, 0, thumbnail.width, 0, top, thumbnail.width, half) }.any { it ushr 24 != 0 && it and 0xff < 0x80 } })
        // and the one left of and above the origin in its top left corner (the first stroke lies lower)
        assertTrue(IntArray(200 * 50).also { thumbnail.getPixels(it, 0, 200, 0, 0, 200, 50) }.any { it ushr 24 != 0 && it and 0xff < 0x80 })

        val reopened = Draw.open(Robolectric.buildActivity(UnlimitedCanvasActivity::class.java, Intent(app, UnlimitedCanvasActivity::class.java).putExtra("extra_note_name", saved.name)))
        Draw.idle()
        twoFingers(reopened, 400f, 700f, 1800f, -500f, -500f, -1500f)
        assertTrue(inkAround(reopened, at[0] + 550, at[1] + 1340) > 0)
        repeat(2) { twoFingers(reopened, 400f, 700f, 300f, 500f, 500f, 1500f) }
        assertTrue(inkAround(reopened, at[0] + 550, at[1] + 1400) > 0)
    }
}
