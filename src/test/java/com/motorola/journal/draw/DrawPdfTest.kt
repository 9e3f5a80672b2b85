package com.motorola.journal.draw

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.note.bottommenu.MenuSelectableItem
import app.pdf.coroutines.DrawPdfLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.getNotesDirectory
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

/** J11: a PDF (picked, or handed over as application/pdf) opens in a draw note, takes ink, is shared and comes back; a non-PDF is refused. */
@RunWith(JournalTestRunner::class)
class DrawPdfTest {
    @Before
    fun host() = Draw.bindSavingService()

    private fun open(file: File) = Robolectric.buildActivity(
        DrawNoteActivity::class.java,
        Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf"),
    ).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun twoPagePdfOpens() {
        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "two.pdf")
        PDDocument().apply { addPage(PDPage()); addPage(PDPage()); save(pdf); close() }
        val activity = open(pdf).get()
        assertEquals(true, activity.hasPdf)
    }

    @Test
    fun notAPdfIsRefused() {
        val text = File(RuntimeEnvironment.getApplication().cacheDir, "note.pdf").apply { writeText("plain text") }
        open(text)
        assertEquals("Invalid file", ShadowToast.getTextOfLatestToast())
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun await(what: String, done: () -> Boolean) {
        repeat(200) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        assertTrue(what, done())
    }

    private fun views(v: View) = Draw.views(v)

    /** Clicks the header's menu item: on the bar, else in the "more" popup by its title. */
    private fun clickMenu(activity: DrawNoteActivity, label: String, title: Int) {
        val bar = views(activity.noteActionBar)
        fun item(l: String) = bar.firstOrNull { (it.getTag(R.layout.item_menu_child) as? MenuSelectableItem)?.label == l }
        item(label)?.performClick() ?: run {
            item("more")!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val menu = (shadowOf(app).latestPopupWindow.contentView as RecyclerView).apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
            views(menu).filterIsInstance<TextView>().single { it.text == activity.getString(title) }.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun stroke(activity: DrawNoteActivity) {
        val view = views(activity.findViewById(R.id.draw_frame)).filterIsInstance<LocalDoodleView>().first()
        val t = SystemClock.uptimeMillis()
        val props = arrayOf(MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS })
        fun ev(action: Int, x: Float, y: Float) = MotionEvent.obtain(
            t, t + 10, action, 1, props, arrayOf(MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }),
            0, 0, 1f, 1f, 0, 0, 0, 0,
        )
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 20f, 20f))
        for (i in 1..18) view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 20f + i * 10, 20f + i * 7))
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 200f, 146f))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ink pixels (not transparent) of the images drawn on each page. */
    private fun inkPerPage(doc: PDDocument) = doc.pages.map { page ->
        (page.resources?.let { r -> r.xObjectNames.map { r.getXObject(it) } } ?: emptyList()).filterIsInstance<PDImageXObject>()
            .sumOf { img -> img.image.let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }.count { it ushr 24 != 0 } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedPdfTakesInkIsSharedAndComesBack() {
        val pdf = File(app.cacheDir, "two.pdf")
        PDDocument().apply { addPage(PDPage()); addPage(PDPage()); save(pdf); close() }
        val controller = Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clearNextStartedActivities() // the first-run tutorial

        clickMenu(activity, "Add PDF", R.string.menu_add_pdf)
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_OPEN_DOCUMENT, "application/pdf"), listOf(pick.action, pick.type))
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        await("the picked PDF shows") { activity.hasPdf }

        stroke(activity)
        clickMenu(activity, "share by PDF", R.string.menu_share_pdf)
        await("share started") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "application/pdf"), listOf(send.action, send.type))
        app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.use { input ->
            PDDocument.load(input).use { shared ->
                val ink = inkPerPage(shared)
                assertEquals(2, ink.size)
                assertTrue(ink.toString(), ink[0] > 0 && ink[1] == 0)
            }
        }

        // share as image: the pages as PNG pictures, the ink on the first
        clickMenu(activity, "share by pic", R.string.menu_share_image)
        await("pictures shared") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val pictures = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND_MULTIPLE, "image/png"), listOf(pictures.action, pictures.type))
        val dark = pictures.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { uri ->
            val b = app.contentResolver.openInputStream(uri)!!.use { android.graphics.BitmapFactory.decodeStream(it) }
            IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.count { it and 0xff < 128 }
        }
        assertTrue(dark.toString(), dark.size == 2 && dark[0] > 0 && dark[1] == 0)

        activity.onBackPressed()
        await("note saved") { activity.isFinishing && getNotesDirectory().listFiles()?.any { it.isFile } == true }
        val saved = getNotesDirectory().listFiles()!!.single { it.isFile }
        assertTrue(ZipFile(saved).use { zip -> zip.entries().toList().any { it.name.endsWith("MotoDrawPdf.pdf") } })
        val reopened = Robolectric.buildActivity(DrawNoteActivity::class.java, Intent().putExtra("extra_note_name", saved.name)).setup().get()
        await("the PDF comes back") { reopened.hasPdf }
        assertEquals(2, reopened.layerGroup().layers.map { it.layer }.filterIsInstance<DrawPdfLayer>().single().getPdfView().pdfFile!!.renderer.pageCount)
        assertTrue((reopened.viewModel.note as DrawNote).doodleData().segments().isNotEmpty())
    }
}
