package com.motorola.journal.draw

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import app.di.sync2.NoteStickyLayer
import app.note.bottommenu.BottomMenuItem
import app.sticky.drawable.ImageSticky
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.NoteSavingService
import com.motorola.journal.note.NoteFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J12: a picture picked from the album comes back as an image sticky whose file lands in the note. */
@RunWith(JournalTestRunner::class)
class InsertImageTest {
    @Test
    fun albumPictureBecomesSticky() {
        val app = RuntimeEnvironment.getApplication()
        val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        val png = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = awaitLoaded(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup().get())
        shadowOf(Looper.getMainLooper()).idle()
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<NoteStickyLayer>().single()

        // The sticky layer's picture item opens the system picker ...
        (layer.children[1] as BottomMenuItem).setExpanded(true)
        val pick = shadowOf(activity).peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // ... which answers with the picked image's Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        shadowOf(Looper.getMainLooper()).idle()

        val sticky = layer.stickies.filterIsInstance<ImageSticky>().single()
        val file = File(NoteFiles.getFilePath(activity.getNoteModel().note!!, sticky.imagePath))
        assertTrue(sticky.imagePath, sticky.imagePath.matches(Regex("Sticky_\\d+\\.jpg")) && file.length() == png.length())
        // Its frame takes the picture's 2:1 shape, read from the copied file.
        sticky.transform.rect.let { assertEquals(2f, it.width() / it.height(), 0.01f) }
    }
}
