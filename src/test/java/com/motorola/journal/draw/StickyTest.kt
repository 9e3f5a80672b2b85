package com.motorola.journal.draw

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.graphics.drawable.PictureDrawable
import android.os.Looper
import android.os.Parcel
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.note.bottommenu.BottomMenuItem
import app.sticky.drawable.ImageSticky
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.NoteFiles
import com.motorola.journal.note.NoteStateBase
import com.motorola.journal.note.NoteSummary
import com.motorola.journal.note.SegmentFactory2
import com.motorola.journal.note.sticky.StickySegment
import com.motorola.journal.note.sticky.TransformSegment
import com.motorola.journal.note.sticky.text.TextStickyChangeSegment
import com.motorola.journal.note.sticky.text.TextStickyCreateSegment
import com.motorola.journal.note.sticky.img.DrawableSticky
import com.motorola.journal.note.sticky.img.ImageStickyCreateSegment
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.widget.HorizontalColorPalette
import com.motorola.journal.note.sticky.text.EditTextActivity
import com.motorola.journal.note.sticky.text.TextStickyElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A text sticky is typed in its editor, edited, moved and the move undone; with an SVG sticker it is saved and comes back. */
@RunWith(JournalTestRunner::class)
@Config(shadows = [DeviceContentResolver::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a device (an SVG is no bitmap)
class StickyTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The editor (EditTextActivity) was started: the keyboard replaces its text, its done button hands the text back; returns the text it showed first. */
    private fun typeInEditor(activity: Activity, text: String): String {
        val started = shadowOf(activity).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditTextActivity::class.java, started.intent).setup().get()
        val field = editor.findViewById<EditText>(R.id.text_editor)
        val shown = field.text.toString()
        field.selectAll()
        field.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
        editor.findViewById<android.view.View>(R.id.text_editor_done).performClick()
        assertTrue(editor.isFinishing)
        shadowOf(activity).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()
        return shown
    }

    /** The sticker's picture is drawn from the SVG at the sticker's size. */
    private fun shows(sticky: ImageSticky) = (sticky.drawableDelegate.getValue(sticky, DrawableSticky.delegatedProperties[0]) as? PictureDrawable)
        ?.let { listOf(it.intrinsicWidth, it.intrinsicHeight) == listOf(sticky.transform.rect.width().toInt(), sticky.transform.rect.height().toInt()) } == true

    @Test
    fun stickiesAreEditedMovedAndComeBack() {
        Draw.bindSavingService()
        val activity = awaitLoaded(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup().get())
        idle()
        shadowOf(activity).clearNextStartedActivities() // the first-run tutorial
        val bar = Draw.views(activity.window.decorView).filterIsInstance<BottomToolBar>().first()
        val list = bar.recyclerView.apply { measure(2000, 200); layout(0, 0, 2000, 200) }
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { (bar.items[list.getChildAdapterPosition(it)] as? BottomMenuItem)?.getIconRes() == R.drawable.ic_mode_sticky }
            .performClick()
        idle()
        assertEquals("", typeInEditor(activity, "Buy milk"))
        val layer = stickyLayer(activity)
        val text = layer.stickies.filterIsInstance<TextStickyElement>().single()
        assertEquals(listOf("Buy milk", 1), listOf(text.textInfo.text.toString(), text.buildLayout().lineCount)) // one line at the style's size

        // The selected sticky's style panel recolours it from its palette and offers its text to the editor again.
        val panel = shadowOf(activity.application).latestPopupWindow.contentView
        val palette = Draw.views(panel).filterIsInstance<HorizontalColorPalette>().single()
        Draw.tapColor(palette, palette.colors[2].color)
        assertEquals(palette.colors[2].color, text.textInfo.style.color)
        Draw.views(panel).single { it.id == R.id.text_style_edit }.performClick()
        assertEquals("Buy milk", typeInEditor(activity, "Buy oat milk"))
        assertEquals("Buy oat milk", text.textInfo.text.toString())

        // Dragged through the window by its body it moves, by its corner (outwards) it grows; undo puts it back.
        val at = IntArray(2).also { activity.findViewById<android.view.View>(R.id.draw_frame).getLocationInWindow(it) }
        val drag = { x: Float, y: Float, dx: Float, dy: Float ->
            touch(activity.window.decorView, at[0] + x, at[1] + y, *(1..6).map { at[0] + x + dx * it to at[1] + y + dy * it }.toTypedArray())
        }
        val start = RectF(text.transform.rect)
        drag(start.centerX(), start.centerY(), 10f, 5f)
        assertEquals(start.left + 60f, text.transform.rect.left, 1f)
        Draw.clickMenu(activity, "undo doodle")
        assertEquals(start, text.transform.rect)
        // From just inside its corner out to three times as far from its centre (within the page): three times as big.
        val (x, y) = start.right - 2f to start.bottom - 2f
        drag(x, y, (x - start.centerX()) / 3, (y - start.centerY()) / 3)
        assertEquals(start, text.transform.rect)
        assertEquals(3f, text.transform.scale, 0.01f)
        Draw.clickMenu(activity, "undo doodle")
        assertEquals(1f, text.transform.scale)
        val undone = layer.filterLayerItems(layer.owner.noteRecorder).undo.toList()

        // A picked SVG is copied as an SVG: its frame takes the document's 2:1 shape and it shows as a picture.
        val (image, _) = pickAlbumPicture(activity, pickedSvg())
        val imageRect = RectF(image.transform.rect)
        assertEquals(listOf(true, 2f), listOf(image.imagePath.endsWith(".svg"), imageRect.width() / imageRect.height()))
        Draw.await("the SVG shows") { shows(image) }
        // The session's sticky segments (create, text change, the undone move) also write the JSON their
        // JSON reader (SegmentFactory2.STICKY) takes back.
        val info = object : NoteStateBase() {}
        val segments = (layer.filterLayerItems(layer.owner.noteRecorder).done + undone).filterIsInstance<StickySegment>()
        assertEquals(setOf(TextStickyCreateSegment::class, TextStickyChangeSegment::class, ImageStickyCreateSegment::class, TransformSegment::class), segments.map { it::class }.toSet())
        segments.filter { it !is ImageStickyCreateSegment }.forEach {
            assertEquals(it.toJson(info).toString(), (SegmentFactory2.STICKY.create(it.toJson(info), NoteSummary(Parcel.obtain()), false) as StickySegment).toJson(info).toString())
        }
        val saved = Draw.saveAndClose(activity)
        val reopened = awaitLoaded(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent().putExtra("extra_note_name", saved.name)).setup().get())
        Draw.await("stickies loaded") { stickyLayer(reopened).stickies.size == 2 }
        val back = stickyLayer(reopened).stickies
        val backText = back.filterIsInstance<TextStickyElement>().single()
        assertEquals(listOf("Buy oat milk", start), listOf(backText.textInfo.text.toString(), backText.transform.rect))
        val backImage = back.filterIsInstance<ImageSticky>().single()
        assertEquals(listOf(image.imagePath, imageRect), listOf(backImage.imagePath, backImage.transform.rect))
        Draw.await("the SVG shows again") { shows(backImage) }
        assertTrue(File(NoteFiles.getFilePath(reopened.getNoteModel().note!!, backImage.imagePath)).length() > 0)
    }
}
