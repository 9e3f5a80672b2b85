/*
 * Draws a stylus stroke on a new draw note, then clears the page through the tool bar's eraser
 * item and its popup. The doodle layer's drawer must not be blank before the clear and must be
 * blank after it, with the pen drawer focused. The stylus helper sends single-pointer stylus
 * events straight to the doodle view. idle moves the main looper 400 ms between steps, so work
 * posted by the views runs before each check.
 */
package com.motorola.journal.draw

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.doodle.LocalDoodleLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.menu.BottomToolBar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Clear: the eraser panel's clear button wipes the page and gives the pen back. */
@RunWith(JournalTestRunner::class)
class ClearPageTest {
    @Before
    fun host() = Draw.bindSavingService()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    private fun views(v: View) = Draw.views(v)

    /**
     * The event has the same down and event time, one pointer with id 0, a stylus tool type and
     * pressure 1, and no meta state, buttons or flags.
     */
    private fun stylus(view: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(
            t, t, action, 1, arrayOf(MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }),
            arrayOf(MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }), 0, 0, 1f, 1f, 0, 0, 0, 0,
        ))
    }

    @Test
    fun clearWipesThePage() {
        val activity = awaitLoaded(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup().get())
        idle()
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<LocalDoodleLayer>().single()
        val doodle = views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        stylus(doodle, MotionEvent.ACTION_DOWN, 50f, 50f)
        // Ten moves 10 px apart along y = 60, from x = 60 to x = 150, then the up at (150, 60).
        for (i in 1..10) stylus(doodle, MotionEvent.ACTION_MOVE, 50f + i * 10, 60f)
        stylus(doodle, MotionEvent.ACTION_UP, 150f, 60f)
        idle()
        assertFalse(layer.drawer!!.isBlank())

        val bar = views(activity.window.decorView).filterIsInstance<BottomToolBar>().first()
        // A measure and layout by hand make the RecyclerView create its item views as children.
        // Raw numbers as MeasureSpecs have mode UNSPECIFIED, with size 2000 by 200.
        val list = bar.recyclerView.apply { measure(2000, 200); layout(0, 0, 2000, 200) }
        // The eraser is the child whose adapter item is, by identity, the layer's sizeMenuItem;
        // single fails if none or several match.
        val eraser = (0 until list.childCount).map { list.getChildAt(it) }
            .single { bar.items[list.getChildAdapterPosition(it)] === layer.sizeMenuItem }
        // The first tap picks the eraser, the second opens its panel.
        repeat(2) { eraser.performClick(); idle() }
        // The panel is the latest popup window the application opened, and the click goes to its
        // even_size view.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.even_size).performClick()
        idle()
        assertTrue(layer.drawer!!.isBlank())
        assertTrue(layer.penDrawer.isFocused)
    }
}
