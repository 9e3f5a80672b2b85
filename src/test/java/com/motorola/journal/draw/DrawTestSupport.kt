package com.motorola.journal.draw

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.sync2.NoteStickyLayer
import app.note.bottommenu.BottomMenuItem
import app.note.bottommenu.MenuSelectableItem
import app.sticky.drawable.ImageSticky
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.NoteSavingService
import com.motorola.journal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The editors bind NoteSavingService to save; Robolectric hands them the real one. */
fun hostSavingService() {
    val app = RuntimeEnvironment.getApplication()
    val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
}

fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** Real-time wait: the layers load on Dispatchers.Default, the main looper's fake clock alone does not move them. */
fun await(what: String, done: () -> Boolean) {
    repeat(200) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
    assertTrue(what, done())
}

/** Clicks the header's menu item: on the bar, else in the "more" popup by its title. */
fun clickMenu(activity: DrawNoteActivity, label: String, title: Int = 0) {
    val bar = views(activity.noteActionBar)
    fun item(l: String) = bar.firstOrNull { (it.getTag(R.layout.item_menu_child) as? MenuSelectableItem)?.label == l }
    item(label)?.performClick() ?: run {
        item("more")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView).apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        views(menu).filterIsInstance<TextView>().single { it.text == activity.getString(title) }.performClick()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** One finger's touch from (x, y) through the moves to the end point, sent to the view as the screen would. */
fun touch(view: View, x: Float, y: Float, vararg moves: Pair<Float, Float>) {
    val t = SystemClock.uptimeMillis()
    fun ev(action: Int, at: Pair<Float, Float>, dt: Long) = MotionEvent.obtain(t, t + dt, action, at.first, at.second, 0)
    view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x to y, 0))
    moves.forEachIndexed { i, m -> view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, m, 20L * (i + 1))) }
    view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, moves.lastOrNull() ?: (x to y), 20L * (moves.size + 1)))
    shadowOf(Looper.getMainLooper()).idle()
}

fun stickyLayer(activity: DrawNoteActivity) = activity.layerGroup().layers.map { it.layer }.filterIsInstance<NoteStickyLayer>().single()

/** A 40x20 picture. */
fun pickAlbumPng() = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png").apply {
    outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The sticky layer's picture item opens the system picker, which answers with a 40x20 PNG. */
fun pickAlbumPicture(activity: DrawNoteActivity): Pair<ImageSticky, File> {
    val png = pickAlbumPng()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
    val layer = stickyLayer(activity)
    (layer.children[1] as BottomMenuItem).setExpanded(true)
    val pick = shadowOf(activity).peekNextStartedActivityForResult()
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
    shadowOf(Looper.getMainLooper()).idle()
    return layer.stickies.filterIsInstance<ImageSticky>().last() to png
}
