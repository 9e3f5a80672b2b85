package com.motorola.journal.draw

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.Looper
import android.os.Parcel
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
import com.motorola.journal.note.sticky.img.ImageStickyCreateSegment
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.sticky.text.EditTextActivity
import com.motorola.journal.note.sticky.text.TextStickyElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J10: a text sticky is written, edited, moved and the move undone; with an image sticky it is saved and comes back. */
@RunWith(JournalTestRunner::class)
class StickyTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The editor (EditTextActivity) was started; it answers with the text. */
    private fun answerEditor(activity: Activity, text: String): Intent {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EditTextActivity::class.java.name, started.intent.component!!.className)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("text_added", text))
        idle()
        return started.intent
    }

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
        answerEditor(activity, "Buy milk")
        val layer = stickyLayer(activity)
        val text = layer.stickies.filterIsInstance<TextStickyElement>().single()
        assertEquals("Buy milk", text.textInfo.text.toString())

        // The selected sticky's style panel offers its text to the editor again.
        Draw.views(shadowOf(activity.application).latestPopupWindow.contentView).single { it.id == R.id.text_style_edit }.performClick()
        assertEquals("Buy milk", answerEditor(activity, "Buy oat milk").getStringExtra("text_added"))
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
        // From just inside its corner out to four times as far from its centre: four times as big.
        val (x, y) = start.right - 2f to start.bottom - 2f
        drag(x, y, (x - start.centerX()) / 2, (y - start.centerY()) / 2)
        assertEquals(start, text.transform.rect)
        assertEquals(4f, text.transform.scale, 0.01f)
        Draw.clickMenu(activity, "undo doodle")
        assertEquals(1f, text.transform.scale)
        val undone = layer.filterLayerItems(layer.owner.noteRecorder).undo.toList()

        val (image, _) = pickAlbumPicture(activity)
        val imageRect = RectF(image.transform.rect)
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
        assertTrue(File(NoteFiles.getFilePath(reopened.getNoteModel().note!!, backImage.imagePath)).length() > 0)
    }
}
