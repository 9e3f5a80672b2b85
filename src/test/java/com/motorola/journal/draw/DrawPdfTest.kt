package com.motorola.journal.draw

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.pdf.coroutines.DrawPdfLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.doodle.LocalDoodleView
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

        Draw.clickMenu(activity, "Add PDF", R.string.menu_add_pdf)
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_OPEN_DOCUMENT, "application/pdf"), listOf(pick.action, pick.type))
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        Draw.await("the picked PDF shows") { activity.hasPdf }

        Draw.stroke(Draw.views(activity.findViewById(R.id.draw_frame)).filterIsInstance<LocalDoodleView>().first(), 20f, 20f, 180f, 126f)
        Draw.clickMenu(activity, "share by PDF", R.string.menu_share_pdf)
        Draw.await("share started") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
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
        Draw.clickMenu(activity, "share by pic", R.string.menu_share_image)
        Draw.await("pictures shared") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val pictures = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND_MULTIPLE, "image/png"), listOf(pictures.action, pictures.type))
        val dark = pictures.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { uri ->
            val b = app.contentResolver.openInputStream(uri)!!.use { android.graphics.BitmapFactory.decodeStream(it) }
            IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.count { it and 0xff < 128 }
        }
        assertTrue(dark.toString(), dark.size == 2 && dark[0] > 0 && dark[1] == 0)

        val saved = Draw.saveAndClose(activity)
        assertTrue(ZipFile(saved).use { zip -> zip.entries().toList().any { it.name.endsWith("MotoDrawPdf.pdf") } })
        val reopened = Robolectric.buildActivity(DrawNoteActivity::class.java, Intent().putExtra("extra_note_name", saved.name)).setup().get()
        Draw.await("the PDF comes back") { reopened.hasPdf }
        assertEquals(2, reopened.layerGroup().layers.map { it.layer }.filterIsInstance<DrawPdfLayer>().single().getPdfView().pdfFile!!.renderer.pageCount)
        assertTrue((reopened.viewModel.note as DrawNote).doodleData().segments().isNotEmpty())
    }
}
