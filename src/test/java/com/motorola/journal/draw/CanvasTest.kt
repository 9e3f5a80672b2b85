package com.motorola.journal.draw

import android.content.Intent
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.doodle.LocalDoodleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.util.zip.ZipFile

/** J6 unlimited canvas: opened as the new-canvas shortcut opens it, drawn on, saved as a canvas and reopened. */
@RunWith(JournalTestRunner::class)
class CanvasTest {
    @Before
    fun host() = Draw.bindSavingService()

    @Test
    fun canvasIsDrawnSavedAndReopened() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Draw.open(Robolectric.buildActivity(UnlimitedCanvasActivity::class.java, Intent(app, UnlimitedCanvasActivity::class.java)))
        Draw.stroke(Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first(), 60f, 60f, 300f, 200f)
        val saved = Draw.saveAndClose(activity)
        assertEquals(NoteType.UNLIMITEDCANVAS, (activity.viewModel.note as DrawNote).header.type)
        assertTrue(ZipFile(saved).use { zip -> zip.entries().toList().any { it.name.endsWith("DoodleData.png") } })
        val reopened = Robolectric.buildActivity(UnlimitedCanvasActivity::class.java,
            Intent(app, UnlimitedCanvasActivity::class.java).putExtra("extra_note_name", saved.name)).setup().get()
        Draw.idle()
        assertEquals(1, (reopened.viewModel.note as DrawNote).doodleData().segments().size)
    }
}
