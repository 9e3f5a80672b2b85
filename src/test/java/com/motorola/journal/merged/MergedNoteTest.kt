package com.motorola.journal.merged

import android.content.Intent
import android.os.Looper
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.note.getNotesDirectory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.zip.ZipFile

/** J7: text shared into a merged note (SEND text/plain) is in the saved note. */
@RunWith(JournalTestRunner::class)
class MergedNoteTest {
    @Test
    fun sharedTextIsSaved() {
        val controller = Robolectric.buildActivity(
            MergedNotesActivity::class.java,
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared hello"),
        ).setup()
        shadowOf(Looper.getMainLooper()).idle()
        controller.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        val saved = getNotesDirectory().listFiles()!!.single { it.isFile }
        ZipFile(saved).use { zip ->
            val text = zip.entries().toList().joinToString { zip.getInputStream(it).readBytes().decodeToString() }
            assertTrue(text, text.contains("shared hello"))
        }
    }
}
