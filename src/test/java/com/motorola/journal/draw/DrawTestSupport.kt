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
import app.di.note.BaseNoteActivity
import androidx.recyclerview.widget.RecyclerView
import app.di.sync2.NoteStickyLayer
import app.note.bottommenu.BottomMenuItem
import app.note.bottommenu.MenuSelectableItem
import app.sticky.drawable.ImageSticky
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.NoteSavingService
import com.motorola.journal.R
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.menu.BottomToolBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Shared steps of the draw editor tests: the saving service's binding, views, touches, menus, save. */
object Draw {
    /** The editor binds NoteSavingService while it saves: the system's part of the binding. */
    fun bindSavingService() {
        val app = RuntimeEnvironment.getApplication()
        val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
    }

    fun idle(ms: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Real-time wait: the layers load and the note saves on background dispatchers. */
    fun await(what: String, done: () -> Boolean) {
        repeat(200) { if (!done()) { idle(50); Thread.sleep(50) } }
        assertTrue(what, done())
    }

    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun event(action: Int, vararg xy: Float, tool: Int = MotionEvent.TOOL_TYPE_FINGER, down: Long = SystemClock.uptimeMillis()): MotionEvent {
        val n = xy.size / 2
        return MotionEvent.obtain(
            down, SystemClock.uptimeMillis(), action, n,
            Array(n) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = tool } },
            Array(n) { i -> MotionEvent.PointerCoords().apply { x = xy[2 * i]; y = xy[2 * i + 1]; pressure = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0,
        )
    }

    /** A stylus line from (x, y) to (x + dx, y + dy) in ten steps, dispatched to the view. */
    fun stroke(view: View, x: Float, y: Float, dx: Float, dy: Float) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, tool = MotionEvent.TOOL_TYPE_STYLUS))
        for (i in 1..10) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, tool = MotionEvent.TOOL_TYPE_STYLUS))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + dx, y + dy, tool = MotionEvent.TOOL_TYPE_STYLUS))
        idle()
    }

    /** Opens the editor and waits until its layers loaded the note. */
    fun open(controller: org.robolectric.android.controller.ActivityController<out DrawNoteActivity>): DrawNoteActivity {
        val activity = controller.setup().get()
        await("the layers load") { activity.layerGroup().loadCount.get() > 0 }
        return activity
    }

    /** A finger's tap on the view where it is laid out, through its window. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        touch(view.rootView, at[0] + view.width / 2f, at[1] + view.height / 2f)
        idle()
    }

    /** Taps the bottom tool bar's button of this item. */
    fun tapTool(activity: DrawNoteActivity, item: Any) {
        val bar = views(activity.window.decorView).filterIsInstance<BottomToolBar>().first()
        val list = bar.recyclerView
        tap((0 until list.childCount).map { list.getChildAt(it) }.single { bar.items[list.getChildAdapterPosition(it)] === item })
    }

    /** Clicks the header's menu item: on the bar, else in the "more" popup by its title. */
    fun clickMenu(activity: DrawNoteActivity, label: String, title: Int = 0) {
        val bar = views(activity.noteActionBar)
        fun item(l: String) = bar.firstOrNull { (it.getTag(R.layout.item_menu_child) as? MenuSelectableItem)?.label == l }
        item(label)?.let { tap(it) } ?: run {
            tap(item("more")!!)
            idle()
            val menu = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView).apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
            views(menu).filterIsInstance<TextView>().single { it.text == activity.getString(title) }.performClick()
        }
        idle()
    }

    /** Back saves the note and closes the editor; returns the note file. */
    fun saveAndClose(activity: DrawNoteActivity): File {
        activity.onBackPressed()
        await("note saved") { activity.isFinishing && getNotesDirectory().listFiles()?.any { it.isFile } == true }
        return getNotesDirectory().listFiles()!!.single { it.isFile }
    }
}

/** Waits (in real time) until the editor handed its note to the layers, which load on Dispatchers.Default. */
fun <T : BaseNoteActivity> awaitLoaded(activity: T): T {
    repeat(300) { if (!activity.loadCompleteState) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) } }
    assertTrue("the note did not load", activity.loadCompleteState)
    return activity
}

/** One finger's touch from (x, y) through the moves, sent to the view (the window's: its activity's dispatchTouchEvent) as the screen would. */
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
