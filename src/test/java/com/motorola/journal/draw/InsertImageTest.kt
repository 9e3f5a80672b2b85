package com.motorola.journal.draw

import android.content.Intent
import android.os.Looper
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.note.NoteFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J12: a picture picked from the album comes back as an image sticky whose file lands in the note. */
@RunWith(JournalTestRunner::class)
class InsertImageTest {
    @Test
    fun albumPictureBecomesSticky() {
        hostSavingService()
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val (sticky, png) = pickAlbumPicture(activity)
        val file = File(NoteFiles.getFilePath(activity.getNoteModel().note!!, sticky.imagePath))
        assertTrue(sticky.imagePath, sticky.imagePath.matches(Regex("Sticky_\\d+\\.jpg")) && file.length() == png.length())
        // Its frame takes the picture's 2:1 shape, read from the copied file.
        sticky.transform.rect.let { assertEquals(2f, it.width() / it.height(), 0.01f) }
    }
}
