package com.motorola.journal.draw

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.motorola.journal.AliasAppShortcutsP1Activity
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.manager.NoteManagerActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.doodle.LocalDoodleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.zip.ZipFile

/** Unlimited canvas: opened from the new-canvas shortcut, drawn on, saved as a canvas, listed on the Canvases page and reopened from it. */
@RunWith(JournalTestRunner::class)
class CanvasTest {
    @Before
    fun host() = Draw.bindSavingService()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun canvasIsDrawnSavedAndReopened() {
        val shortcut = Robolectric.buildActivity(AliasAppShortcutsP1Activity::class.java, Intent("com.motorola.journal.CREATE_CANVAS")).setup().get()
        val activity = Draw.open(Robolectric.buildActivity(UnlimitedCanvasActivity::class.java, shadowOf(shortcut).nextStartedActivity))
        // one stroke across the upper part of the screen
        val doodle = Draw.views(activity.window.decorView).filterIsInstance<LocalDoodleView>().first()
        Draw.strokeOn(doodle, 200f, 350f, 600f, 100f)
        val saved = Draw.saveAndClose(activity)
        assertEquals(NoteType.UNLIMITEDCANVAS, (activity.viewModel.note as DrawNote).header.type)
        assertTrue(ZipFile(saved).use { zip -> zip.entries().toList().any { it.name.endsWith("DoodleData.png") } })

        // the home screen from the launcher, drawn; a tap on the Canvases tab lists it, and a tap on its card opens it in the canvas editor
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().visible()
        Draw.idle()
        val screen = home.get().window.decorView
        screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
        shadowOf(home.get()).clearNextStartedActivities()
        Draw.tap(home.get().findViewById<BottomNavigationView>(R.id.bottom_nav).findViewById(R.id.nav_canvases))
        val canvases = home.get().supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.noteType == NoteType.UNLIMITEDCANVAS }
        Draw.await("the canvas listed") { canvases.noteRecyclerView.childCount == 1 }
        // its card shows the canvas's thumbnail (the whole canvas) with the stroke where it was drawn: ink in its top quarter, none in its bottom half
        val thumbnail = canvases.noteRecyclerView.getChildAt(0).findViewById<ImageView>(R.id.image_view_note_thumbnail)
        fun ink(b: Bitmap, top: Int, rows: Int) = IntArray(b.width * rows).also { b.getPixels(it, 0, b.width, 0, top, b.width, rows) }.any { it ushr 24 != 0 && it and 0xff < 0x80 }
        Draw.await("the thumbnail shows the ink") {
            (thumbnail.drawable as? BitmapDrawable)?.bitmap?.let { b -> ink(b, 0, b.height / 4) && !ink(b, b.height / 2, b.height / 2) } == true
        }
        Draw.tap(canvases.noteRecyclerView.getChildAt(0))
        val open = shadowOf(home.get()).nextStartedActivity
        home.pause().stop().destroy()
        assertEquals(UnlimitedCanvasActivity::class.java.name, open.component!!.className)
        val reopened = Robolectric.buildActivity(UnlimitedCanvasActivity::class.java, open).setup().get()
        Draw.idle()
        assertEquals(1, (reopened.viewModel.note as DrawNote).doodleData().segments().size)
    }
}
