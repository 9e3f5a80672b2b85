package com.motorola.journal.draw

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import app.note.bottommenu.BottomMenuItemBase
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import com.motorola.journal.note.NoteFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** J12: a picture from the album becomes an image sticky, one from the camera lands in a text note; both files go into the note. */
@RunWith(JournalTestRunner::class)
class InsertImageTest {
    @Test
    fun albumPictureBecomesSticky() {
        Draw.bindSavingService()
        val activity = awaitLoaded(Robolectric.buildActivity(DrawNoteActivity::class.java, Intent()).setup().get())
        shadowOf(Looper.getMainLooper()).idle()

        val (sticky, png) = pickAlbumPicture(activity)
        val file = File(NoteFiles.getFilePath(activity.getNoteModel().note!!, sticky.imagePath))
        assertTrue(sticky.imagePath, sticky.imagePath.matches(Regex("Sticky_\\d+\\.png")) && file.length() == png.length())
        // Its frame takes the picture's 2:1 shape, read from the copied file.
        sticky.transform.rect.let { assertEquals(2f, it.width() / it.height(), 0.01f) }
    }

    @Test
    @Config(shadows = [PageShadow::class])
    fun cameraPictureLandsInTheNote() {
        Draw.bindSavingService()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.composer.pageLoaded()
        (activity.pictureItem as BottomMenuItemBase).setExpanded(true)
        shadowOf(Looper.getMainLooper()).idle()
        val panel = Draw.views(activity.window.decorView).first { it.id == R.id.camera }.parent as View
        // The phone's camera offers neither document nor slide scan (FeatureConfig), so only camera and album show.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.camera, R.id.album, R.id.slide_scan, R.id.doc_scan).map { panel.findViewById<View>(it).visibility })
        val camera = panel.findViewById<View>(R.id.camera)

        // Without the camera permission it is asked for; a refusal brings the rationale.
        camera.performClick()
        val ask = shadowOf(activity).nextStartedActivityForResult
        activity.onRequestPermissionsResult(ask.requestCode, arrayOf("android.permission.CAMERA"), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Draw.views(activity.window.decorView).any { (it as? TextView)?.text == activity.getString(R.string.photo_take_access_camera_error) })

        // Allowed, the camera is started to write its picture where the note says.
        shadowOf(app).grantPermissions("android.permission.CAMERA")
        camera.performClick()
        val shot = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        val png = pickAlbumPng()
        app.contentResolver.openOutputStream(shot.intent.getParcelableExtra<Uri>("output")!!)!!.use { out -> png.inputStream().use { it.copyTo(out) } }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null)
        Draw.await("the picture goes into the page") { activity.composer.page().scripts.any { it.first.startsWith("javascript:EC.insertImage(") } }
        val name = activity.composer.page().scripts.first { it.first.startsWith("javascript:EC.insertImage(") }.first.substringAfter("('").substringBefore("'")
        assertEquals(png.length(), File(activity.composer.callback!!.resolveImagePath(name)).length())
    }
}
