package com.motorola.journal.draw

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.doodle.LocalDoodleLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.journal.note.ruler.RulerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The ruler tool shows the ruler, two fingers move and turn it, a stroke along its edge is drawn straight on the edge; hidden, it keeps no ink out. */
@RunWith(JournalTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the ink is read from the drawn page
class RulerTest {
    @Before
    fun host() = Draw.bindSavingService()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    private fun event(action: Int, vararg xy: Float, tool: Int = MotionEvent.TOOL_TYPE_FINGER): MotionEvent {
        val n = xy.size / 2
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(
            t, t, action, n,
            Array(n) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = tool } },
            Array(n) { i -> MotionEvent.PointerCoords().apply { x = xy[2 * i]; y = xy[2 * i + 1]; pressure = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0,
        )
    }

    @Test
    fun rulerMovesTurnsAndStraightensStrokes() {
        val activity = awaitLoaded(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup().get())
        idle()
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<LocalDoodleLayer>().single()
        val ruler = activity.findViewById<RulerView>(R.id.layer_container)
        // Hidden, the ruler keeps no ink out: a stroke down the page (through the window) shows on every row it crosses.
        val doodle = Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        Draw.strokeOn(doodle, 100f, 20f, 0f, doodle.height - 40f)
        val shown = Bitmap.createBitmap(doodle.width, doodle.height, Bitmap.Config.ARGB_8888).also { doodle.draw(Canvas(it)) }
        assertEquals(emptyList<Int>(), (30 until doodle.height - 30).filter { y -> (80..120).none { x -> shown.getPixel(x, y) ushr 24 != 0 } })
        Draw.tapTool(activity, layer.selectItem)
        assertEquals(View.VISIBLE, ruler.visibility)

        // Two fingers on the ruler (through the window) drag it up to the top of the page and spread apart: it moves and turns.
        val zone = ruler.restrictZone
        val toScreen = { x: Float, y: Float -> floatArrayOf(x, y).also { zone.matrix.mapPoints(it) } }
        val at = IntArray(2).also { ruler.getLocationInWindow(it) }
        val a = toScreen(zone.rectF.left + 250f, zone.rectF.centerY()).let { floatArrayOf(it[0] + at[0], it[1] + at[1]) }
        val before = FloatArray(9).also { zone.matrix.getValues(it) }
        val up = 45f - before[Matrix.MTRANS_Y]
        val window = activity.window.decorView
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, a[0], a[1]))
        window.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), a[0], a[1], a[0] + 100f, a[1]))
        window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, a[0], a[1] + up, a[0] + 140f, a[1] + up))
        window.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), a[0], a[1] + up, a[0] + 140f, a[1] + up))
        window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, a[0], a[1] + up))
        val after = FloatArray(9).also { zone.matrix.getValues(it) }
        assertNotEquals(before[Matrix.MTRANS_Y], after[Matrix.MTRANS_Y])
        assertNotEquals(0f, after[Matrix.MSKEW_Y])

        // A stylus (through the window) wobbling just above the ruler's top edge, under the header, draws along that edge.
        val top = zone.rectF.top
        val path = (0..10).map { i -> toScreen(zone.rectF.left + 200f + i * 10, top - 15f - (i % 3) * 5).let { floatArrayOf(it[0] + at[0], it[1] + at[1]) } }
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, *path.first(), tool = MotionEvent.TOOL_TYPE_STYLUS))
        path.drop(1).forEach { window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, *it, tool = MotionEvent.TOOL_TYPE_STYLUS)) }
        window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, *path.last(), tool = MotionEvent.TOOL_TYPE_STYLUS))
        idle()

        val stroke = (layer.noteView.getNoteRecorder() as NoteRecorder).buffer.records.filterIsInstance<DoodleSegment>().first().lines.single() // the newest
        val inverse = Matrix().also { zone.matrix.invert(it) }
        val ys = stroke.points.map { p -> floatArrayOf(p.x, p.y).also { inverse.mapPoints(it) }[1] }
        assertTrue(ys.size >= path.size)
        ys.forEach { assertEquals(ys.first(), it, 0.01f) }
        assertTrue(ys.first() < top)
    }
}
