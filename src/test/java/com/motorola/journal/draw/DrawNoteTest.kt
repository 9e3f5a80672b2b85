package com.motorola.journal.draw

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.NoteSavingService
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.getNotesDirectory
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.zip.ZipFile

/** J6: a stroke drawn with touch events is saved in the note file and comes back on reopen. */
@RunWith(JournalTestRunner::class)
class DrawNoteTest {
    private fun stroke(view: LocalDoodleView) {
        val t = SystemClock.uptimeMillis()
        val props = arrayOf(MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS })
        fun ev(action: Int, x: Float, y: Float) = MotionEvent.obtain(
            t, t + 10, action, 1, props, arrayOf(MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }),
            0, 0, 1f, 1f, 0, 0, 0, 0,
        )
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50f, 50f))
        for (i in 1..10) view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 50f + i * 10, 50f + i * 5))
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 150f, 100f))
    }

    @Before
    fun bindSavingService() {
        // The editor binds NoteSavingService while it saves: the system's part of the binding.
        val app = RuntimeEnvironment.getApplication()
        val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
    }

    @Test
    fun strokeIsSavedAndRestored() {
        val controller = Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup()
        awaitLoaded(controller.get())
        shadowOf(Looper.getMainLooper()).idle()
        val doodle = controller.get().findViewById<android.view.ViewGroup>(com.motorola.journal.R.id.draw_frame)
            .let { frame -> (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<LocalDoodleView>().first() }
        stroke(doodle)
        shadowOf(Looper.getMainLooper()).idle()
        // The back key reaches the activity's onBackPressed (the app opts out of back callbacks).
        controller.get().onBackPressed()
        // The save runs on the IO dispatcher while the main looper turns; the screen closes once it is done.
        repeat(100) {
            if (!controller.get().isFinishing || getNotesDirectory().listFiles()?.any { it.isFile } != true) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(50)
            }
        }

        val saved = getNotesDirectory().listFiles()!!.single { it.isFile }
        ZipFile(saved).use { zip ->
            val names = zip.entries().toList().map { it.name }
            assertTrue(names.toString(), names.any { it.endsWith("DoodleData.png") })
            assertTrue(names.toString(), names.any { it.endsWith("header.data") })
        }

        val reopened = Robolectric.buildActivity(
            DrawNoteActivity::class.java,
            Intent().putExtra("extra_note_name", saved.name),
        ).setup()
        awaitLoaded(reopened.get())
        val note = reopened.get().viewModel.note as DrawNote
        assertTrue(note.doodleData().segments().isNotEmpty())
    }
}
