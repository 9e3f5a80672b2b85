package com.motorola.journal.draw

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.doodle.LocalDoodleView
import app.doodle.LocalDoodleLayer
import app.doodle.PenIdCodec
import com.motorola.journal.note.widget.HorizontalColorPalette
import com.motorola.journal.R
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.zip.ZipFile

/** Strokes drawn with touch events (two pens in two palette colours, the eraser, one undone) are saved in the note file with its thumbnail and come back on reopen. */
@RunWith(JournalTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DrawNoteTest {
    @Before
    fun bindSavingService() = Draw.bindSavingService()

    /** Picks the pen of another type than the current one in the pen drawer's panel, then the colour in its palette. */
    private fun pickOtherPen(activity: DrawNoteActivity, layer: LocalDoodleLayer, color: Int) {
        Draw.tapTool(activity, layer.penDrawer)
        val app = RuntimeEnvironment.getApplication()
        if (shadowOf(app).latestPopupWindow?.isShowing != true) Draw.tapTool(activity, layer.penDrawer)
        val panel = shadowOf(app).latestPopupWindow.contentView
        val pens = panel.findViewById<android.view.ViewGroup>(R.id.recyclerView)
        val current = layer.penDrawer.settings.currentStyleId
        val pen = Draw.views(pens).first { it.getTag(R.id.tag_style_id).let { t -> t != null && t != current } }
        // The panel lays its pens out on the screen.
        assertTrue(IntArray(2).also { pen.getLocationOnScreen(it) }[0] + pen.width <= app.resources.displayMetrics.widthPixels)
        pen.performClick()
        Draw.idle()
        Draw.tapColor(panel.findViewById<HorizontalColorPalette>(R.id.color_selector), color)
        shadowOf(app).latestPopupWindow.dismiss()
    }

    @Test
    fun twoPensAndEraserUndoOneSaved() {
        val activity = Draw.open(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()))
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<LocalDoodleLayer>().single()
        val doodle = Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        val records = { (layer.noteView.getNoteRecorder() as NoteRecorder).buffer.records.filterIsInstance<DoodleSegment>() }
        val colors = listOf(PenIdCodec.PALETTE[2], PenIdCodec.PALETTE[5])
        pickOtherPen(activity, layer, colors[0])
        Draw.stroke(doodle, 50f, 50f, 200f, 0f)
        pickOtherPen(activity, layer, colors[1])
        Draw.stroke(doodle, 50f, 150f, 200f, 0f)
        // Each stroke keeps its pen (type, size, colour) in the note; the restore draws it with that pen.
        val pen = { segments: List<DoodleSegment> -> segments.map { it.lines.single().rendererInfo.packed } }
        val pens = pen(records())
        assertEquals(colors.reversed(), pens.map { it.toInt() }) // newest first; the packed style's low bits are the colour
        assertNotEquals(pens[0] shr 32, pens[1] shr 32)
        Draw.tapTool(activity, layer.sizeMenuItem)
        Draw.stroke(doodle, 40f, 50f, 220f, 0f)
        assertEquals(3, records().size)
        Draw.clickMenu(activity, "undo doodle")
        assertEquals(pens, pen(records()))

        val saved = Draw.saveAndClose(activity)
        val header = (activity.viewModel.note as DrawNote).header
        ZipFile(saved).use { zip -> assertTrue(zip.getEntry(header.thumbnail) != null && header.thumbnailWidth > 0) }
        val reopened = Robolectric.buildActivity(DrawNoteActivity::class.java, Intent().putExtra("extra_note_name", saved.name)).setup().get()
        Draw.idle()
        assertEquals(pens, pen((reopened.viewModel.note as DrawNote).doodleData().segments()))
    }

    /** Light pixels of the window, drawn as the screen shows it, around (x, y). */
    private fun lightAround(activity: DrawNoteActivity, x: Int, y: Int): Int {
        val screen = activity.window.decorView
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        return IntArray(21 * 21).also { shot.getPixels(it, 0, 21, x - 10, y - 10, 21, 21) }.count { (it and 0xffffff) == 0xffffff }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-night-xxhdpi")
    fun nightPageShowsLightInkSavedAndReopened() {
        // In night mode the page is black: the black pen draws white ink on it, which is saved and comes back.
        val activity = Draw.open(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()))
        val doodle = Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        Draw.strokeOn(doodle, 150f, 300f, 500f, 300f)
        val at = IntArray(2).also { doodle.getLocationInWindow(it) }
        assertTrue(lightAround(activity, at[0] + 400, at[1] + 450) > 0)
        val saved = Draw.saveAndClose(activity)
        val reopened = Draw.open(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent().putExtra("extra_note_name", saved.name)))
        Draw.idle()
        assertTrue(lightAround(reopened, at[0] + 400, at[1] + 450) > 0)
    }
}
