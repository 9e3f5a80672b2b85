package com.motorola.journal.draw

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.NoteSavingService
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J11: a PDF handed over as application/pdf opens in a draw note; a file that is not a PDF is refused. */
@RunWith(JournalTestRunner::class)
class DrawPdfTest {
    @Before
    fun host() {
        val app = RuntimeEnvironment.getApplication()
        val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
    }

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
}
