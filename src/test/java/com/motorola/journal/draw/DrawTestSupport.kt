package com.motorola.journal.draw

import android.app.Activity
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di.note.BaseNoteActivity
import androidx.core.content.FileProvider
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
import com.motorola.journal.note.widget.HorizontalColorPalette
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContentResolver
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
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

    /** A stylus (or the tool's) line from (x, y) to (x + dx, y + dy) in ten steps, dispatched to the view. */
    fun stroke(view: View, x: Float, y: Float, dx: Float, dy: Float, tool: Int = MotionEvent.TOOL_TYPE_STYLUS) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, tool = tool))
        for (i in 1..10) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, tool = tool))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + dx, y + dy, tool = tool))
        idle()
    }

    /** The same line at (x, y) of the view, sent through its window (the activity's dispatchTouchEvent) where the view is laid out. */
    fun strokeOn(view: View, x: Float, y: Float, dx: Float, dy: Float, tool: Int = MotionEvent.TOOL_TYPE_STYLUS) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        stroke(view.rootView, at[0] + x, at[1] + y, dx, dy, tool)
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
    fun tapTool(activity: Activity, item: Any) {
        val bar = views(activity.window.decorView).filterIsInstance<BottomToolBar>().first()
        val list = bar.recyclerView
        tap((0 until list.childCount).map { list.getChildAt(it) }.single { bar.items[list.getChildAdapterPosition(it)] === item })
    }

    /** Taps the palette's swatch of this colour. */
    fun tapColor(palette: HorizontalColorPalette, color: Int) {
        val swatches = palette.recyclerView.apply { measure(1000, 200); layout(0, 0, 1000, 200) }
        (0 until swatches.childCount).map { swatches.getChildAt(it) }.single { palette.colors[swatches.getChildAdapterPosition(it)].color == color }.performClick()
        idle()
    }

    /** Taps the header's menu item: on the bar, else in the "more" popup by its title, through the popup's window. */
    fun clickMenu(activity: BaseNoteActivity, label: String, title: Int = 0) {
        val bar = views(activity.noteActionBar)
        fun item(l: String) = bar.firstOrNull { (it.getTag(R.layout.item_menu_child) as? MenuSelectableItem)?.label == l }
        item(label)?.let { tap(it) } ?: run {
            tap(item("more")!!)
            idle()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
            tap(views(menu).filterIsInstance<TextView>().single { it.text == activity.getString(title) })
        }
        idle()
    }

    /** Taps the header's "more" button: the titles in its popup, which back then closes. */
    fun moreItems(activity: DrawNoteActivity): List<String> {
        tap(views(activity.noteActionBar).single { (it.getTag(R.layout.item_menu_child) as? MenuSelectableItem)?.label == "more" })
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.also { assertTrue(it.isShowing) }
        val titles = views(popup.contentView).filterIsInstance<TextView>().map { it.text.toString() }
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { popup.contentView.rootView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        assertTrue(!popup.isShowing)
        return titles
    }

    /** Ink pixels (not transparent) of the images drawn on each page. */
    fun inkPerPage(doc: PDDocument) = doc.pages.map { page ->
        (page.resources?.let { r -> r.xObjectNames.map { r.getXObject(it) } } ?: emptyList()).filterIsInstance<PDImageXObject>()
            .sumOf { img -> img.image.let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }.count { it ushr 24 != 0 } }
    }

    /** "Share as PDF" from the header's menu: the ink pixels of each page of the PDF sent. */
    fun sharedPdfInk(activity: DrawNoteActivity): List<Int> {
        shadowOf(activity).clearNextStartedActivities()
        clickMenu(activity, "share by PDF", R.string.menu_share_pdf)
        await("share started") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "application/pdf"), listOf(send.action, send.type))
        return RuntimeEnvironment.getApplication().contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!
            .use { input -> PDDocument.load(input).use { inkPerPage(it) } }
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

/** A 40x20 SVG picture (a green bar). */
fun pickedSvg() = File(RuntimeEnvironment.getApplication().cacheDir, "picked.svg").apply {
    writeText("""<svg xmlns="http://www.w3.org/2000/svg" width="40" height="20"><rect width="40" height="20" fill="#00C853"/></svg>""")
}

/** The sticky layer's picture item opens the system picker, which answers with the picture (a 40x20 PNG) as a document: a content Uri with its type. */
fun pickAlbumPicture(activity: DrawNoteActivity, picture: File = pickAlbumPng()): Pair<ImageSticky, File> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
    val layer = stickyLayer(activity)
    (layer.children[1] as BottomMenuItem).setExpanded(true)
    val pick = shadowOf(activity).peekNextStartedActivityForResult()
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
    val document = FileProvider.getUriForFile(activity, "com.motorola.journal.fileprovider", picture)
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(document))
    shadowOf(Looper.getMainLooper()).idle()
    return layer.stickies.filterIsInstance<ImageSticky>().last() to picture
}

/** A device's ContentResolver refuses a Uri without a scheme (a plain path: no provider serves it), where Robolectric's hands out an unreadable stream. */
@Implements(ContentResolver::class)
class DeviceContentResolver : ShadowContentResolver() {
    @Implementation
    override fun openInputStream(uri: Uri): InputStream? =
        if (uri.scheme == null) throw FileNotFoundException("No content provider: $uri") else super.openInputStream(uri)
}
