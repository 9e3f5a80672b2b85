package com.motorola.journal.draw

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import app.di.ai2.StylusManager
import app.di.ai2.StylusManagerImpl
import app.di.ai2.StylusType
import app.pdf.coroutines.DrawPdfLayer
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.doodle.LocalDoodleView
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

/**
 * A PDF (picked, or handed over as application/pdf, made by PDFBox or not) opens in a draw note, takes ink (a pen, or a finger on a phone without one)
 * wherever it is drawn, is shared as PDF and as pictures of its pages, and comes back; a non-PDF is refused.
 */
@RunWith(JournalTestRunner::class)
class DrawPdfTest {
    @Before
    fun host() = Draw.bindSavingService()

    private fun open(file: File) = Robolectric.buildActivity(
        DrawNoteActivity::class.java,
        Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf"),
    ).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun notAPdfIsRefused() {
        val text = File(RuntimeEnvironment.getApplication().cacheDir, "note.pdf").apply { writeText("plain text") }
        val activity = open(text).get()
        assertEquals("Invalid file", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** "Share as image" from the header's menu: the pages sent as PNG pictures. */
    private fun sharedPictures(activity: DrawNoteActivity): List<Bitmap> {
        Draw.clickMenu(activity, "share by pic", R.string.menu_share_image)
        Draw.await("pictures shared") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val pictures = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND_MULTIPLE, "image/png"), listOf(pictures.action, pictures.type))
        return pictures.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { uri -> app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) } }
    }

    /** Dark pixels of the picture's rows from top (inclusive) to bottom (exclusive). */
    private fun dark(b: Bitmap, top: Int = 0, bottom: Int = b.height) =
        IntArray(b.width * (bottom - top)).also { b.getPixels(it, 0, b.width, 0, top, b.width, bottom - top) }.count { it and 0xff < 128 }

    private fun doodle(activity: DrawNoteActivity) = Draw.views(activity.findViewById(R.id.draw_frame)).filterIsInstance<LocalDoodleView>().first()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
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

        // One stroke on page 2 (below the first screen of a phone): shared as PDF and as pictures, and archived, it is on page 2.
        val page2 = activity.layerGroup().layers.map { it.layer }.filterIsInstance<DrawPdfLayer>().single().getPdfView().pdfFile!!.renderer.getPageTop(1, 1f)
        Draw.strokeOn(doodle(activity), 150f, page2 + 44f, 100f, 40f)
        val ink = Draw.sharedPdfInk(activity)
        assertTrue(ink.toString(), ink.size == 2 && ink[0] == 0 && ink[1] > 0)
        val dark = sharedPictures(activity).map { dark(it) }
        assertTrue(dark.toString(), dark.size == 2 && dark[0] == 0 && dark[1] > 0)

        val saved = Draw.saveAndClose(activity)
        val archived = ZipFile(saved).use { zip -> zip.entries().toList().associate { it.name.substringAfterLast('/') to zip.getInputStream(it).readBytes() } }
        assertTrue(archived.keys.toString(), "MotoDrawPdf.pdf" in archived)
        val archivedInk = PDDocument.load(archived["MotoDrawPdfShare.pdf"]).use { Draw.inkPerPage(it) }
        assertTrue(archivedInk.toString(), archivedInk.size == 2 && archivedInk[0] == 0 && archivedInk[1] > 0)
        val reopened = Robolectric.buildActivity(DrawNoteActivity::class.java, Intent().putExtra("extra_note_name", saved.name)).setup().get()
        Draw.await("the PDF comes back") { reopened.hasPdf }
        assertEquals(2, reopened.layerGroup().layers.map { it.layer }.filterIsInstance<DrawPdfLayer>().single().getPdfView().pdfFile!!.renderer.pageCount)
        assertTrue((reopened.viewModel.note as DrawNote).doodleData().segments().isNotEmpty())
    }

    /** A PDF written by hand (plain objects, not by PDFBox): two pages with a line of Times-Roman text each. */
    private fun handWrittenPdf(): File {
        val objects = mutableListOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 >>")
        listOf("Page one", "Page two").forEachIndexed { i, text ->
            val content = "BT /F1 48 Tf 72 700 Td ($text) Tj ET"
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 7 0 R >> >> /Contents ${4 + 2 * i} 0 R >>"
            objects += "<< /Length ${content.length} >>\nstream\n$content\nendstream"
        }
        objects += "<< /Type /Font /Subtype /Type1 /BaseFont /Times-Roman >>"
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return File(app.cacheDir, "hand.pdf").apply { writeText(pdf.toString()) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun pagesOfAnyPdfSharedAsPicturesShowTheirTextAndInk() {
        (GlobalContext.get().get<StylusManager>() as StylusManagerImpl).mode = StylusType.NONE // a phone without an active pen
        val activity = open(handWrittenPdf()).get()
        Draw.await("the PDF shows") { activity.hasPdf }
        // Of the PDF items, its "more" popup offers only the two shares: no "Add PDF" over the shown PDF.
        val pdfItems = listOf(R.string.menu_add_pdf, R.string.menu_share_image, R.string.menu_share_pdf).map(activity::getString)
        assertEquals(pdfItems.drop(1), Draw.moreItems(activity).filter { it in pdfItems })
        shadowOf(activity).clearNextStartedActivities()
        // A finger's stroke on page 1, below its line of text: shared (tapped in the "more" popup) as pictures, the ink is on page 1 only.
        Draw.strokeOn(doodle(activity), 40f, 500f, 400f, 80f, MotionEvent.TOOL_TYPE_FINGER)
        val pages = sharedPictures(activity)
        assertEquals(2, pages.size)
        // Both pages show their text (at the top, above 110 of the page's 792 points).
        val text = pages.map { dark(it, 0, it.width * 110 / 612) }
        val ink = pages.map { dark(it, it.width * 110 / 612) }
        assertTrue("$text $ink", text.all { it > 0 } && ink[0] > 0 && ink[1] == 0)
        // And as PDF: the ink is on page 1.
        val pdfInk = Draw.sharedPdfInk(activity)
        assertTrue(pdfInk.toString(), pdfInk.size == 2 && pdfInk[0] > 0 && pdfInk[1] == 0)
    }
}
