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
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.PrcBuild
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A picture from the album becomes an image sticky; ones from the camera, document and slide scan land in a text note through its picture button. */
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

    /** The phone's camera app: it answers the capture intents (camera, document and slide scan). */
    private fun cameraApp() = listOf(MediaStore.ACTION_IMAGE_CAPTURE, "motorola.camera.intent.action.DOC_SCAN", "motorola.camera.intent.action.SLIDE_SCAN").forEach {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(it),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.motorola.camera3"; name = "Camera" } })
    }

    /** A new text note, its page loaded; the picture button of its bar opens the picture panel. */
    private fun picturePanel(): Pair<TextNoteActivity, View> {
        Draw.bindSavingService()
        cameraApp()
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.composer.pageLoaded()
        Draw.idle() // the loaded page's callbacks (50 ms on) enable the picture item
        Draw.tapTool(activity, activity.pictureItem)
        return activity to Draw.views(activity.window.decorView).first { it.id == R.id.camera }.parent as View
    }

    private fun visibility(panel: View) = listOf(R.id.camera, R.id.album, R.id.slide_scan, R.id.doc_scan).map { panel.findViewById<View>(it).visibility }

    /** The capture app writes a picture where the note asked; the note copies it and hands it to the page. */
    private fun capture(activity: TextNoteActivity, action: String) {
        val shot = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, shot.intent.action)
        val png = pickAlbumPng()
        RuntimeEnvironment.getApplication().contentResolver.openOutputStream(shot.intent.getParcelableExtra<Uri>("output")!!)!!.use { out -> png.inputStream().use { it.copyTo(out) } }
        val inserted = activity.composer.page().scripts.count { it.first.startsWith("javascript:EC.insertImage(") }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null)
        Draw.await("the picture goes into the page") { activity.composer.page().scripts.count { it.first.startsWith("javascript:EC.insertImage(") } > inserted }
        val name = activity.composer.page().scripts.last { it.first.startsWith("javascript:EC.insertImage(") }.first.substringAfter("('").substringBefore("'")
        assertEquals(png.length(), File(activity.composer.callback!!.resolveImagePath(name)).length())
    }

    @Test
    @Config(shadows = [PageShadow::class])
    fun cameraAndDocumentScanPicturesLandInTheNote() {
        val app = RuntimeEnvironment.getApplication()
        val (activity, panel) = picturePanel()
        // The phone's camera offers document and slide scan (FeatureConfig); slide scan is offered on PRC builds only.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), visibility(panel))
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
        capture(activity, MediaStore.ACTION_IMAGE_CAPTURE)
        // The document scan goes to the phone's camera app at once.
        panel.findViewById<View>(R.id.doc_scan).performClick()
        capture(activity, "motorola.camera.intent.action.DOC_SCAN")
    }

    @Test
    @Config(shadows = [PageShadow::class, PrcBuild::class], instrumentedPackages = [PrcBuild.READER])
    fun onAPrcPhoneSlideScanIsOfferedAndLandsInTheNote() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        val (activity, panel) = picturePanel()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE), visibility(panel))
        // The source opens once the consent that the PRC build asks for first is accepted.
        panel.findViewById<View>(R.id.slide_scan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        capture(activity, "motorola.camera.intent.action.SLIDE_SCAN")
    }
}
