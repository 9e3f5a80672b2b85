/*
 * Drives the doodle layer of a note page. It builds the pen, eraser-size and select menu items
 * around one PenManager. On each touch it latches a pen and hands the touch to drawStroke. It
 * writes strokes, bounds, a thumbnail and pen settings into a DrawNote. Construction order matters
 * because property initializers and init blocks run top to bottom: the renderer factory feeds
 * penManager, which the menu items share, and lifecycleCallbacks exists before the init block that
 * registers it. onTouch fades the anchor view through handleTouch on ACTION_DOWN and brings it
 * back when the touch ends.
 */
package app.doodle

import com.bumptech.glide.d_2
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import callbacks.EditorStopCallback
import color.ColorValue
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.R
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteView
import com.motorola.journal.note.Recordable
import com.motorola.journal.note.RecordingHost
import com.motorola.journal.note.ViewTask
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.journal.note.ruler.RulerView
import contextwrap.ContextHolder
import contextwrap.wrappedContext
import editor.BaseNoteEditor
import editor.NotePage
import editor.PageHost
import app.ai.BitmapUtils
import app.journal.util.preferenceProperty
import app.note.bottommenu.FocusMode
import app.note.bottommenu.MenuCallbacks
import menu.MenuItem
import app.note.background.Paper
import app.category.ui.FilterPredicate
import preference.PreferenceDelegate
import app.boot.AppPrefs
import presets.PenPresets
import app.drawable.UiUtils
import java.io.File
import kotlin.math.ceil
import org.koin.core.component.KoinComponent

abstract class DoodleEditorController(
    doodleView: LocalDoodleView,
    pageHost: PageHost
) : BaseNoteEditor(
    doodleView,
    pageHost,
    0
), DoodleHost, RenderCallback, KoinComponent {
    /**
     * The stylus-only toolbar item stored by createToolbarItems; while it is active, onTouch stops
     * finger touches from drawing, and while it is null that check is skipped.
     */
    var selectionTool: StylusOnlyModeItem? = null
    /**
     * The last latched pen with kind() 1; it is replaced only when a newly latched pen of kind 1
     * has a different class, so two touches with pens of the same class keep the first instance.
     */
    var lastUsedPen: BaseRenderer? = null
    /**
     * The pen latched at ACTION_DOWN; every later event of the touch is compared with renderer,
     * and a mismatch stops the touch from drawing.
     */
    var currentPen: BaseRenderer? = null
    val doodleView: NoteView = doodleView
    val pageHost: PageHost = pageHost

    // 初始化核心依赖和模块
    val rendererFactoryLazy: Lazy<RendererFactory> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectInitializer(this as SegmentHost, null, 0))
    val menu: MenuCallbacks = (pageHost as NotePage).menuCallbacks()
    val paperBinder: Paper = BitmapUtils.defaultPaper(noteView.getRequireContext())
    /**
     * Reading rendererFactoryLazy.value here creates the factory during construction, and the menu
     * items below all share this one manager.
     */
    val penManager: PenManager = PenManager(
        rendererFactoryLazy.value as RendererFactory, PenPresets.getPens(false), noteView.getRequireContext()
    )
    /**
     * Setting onPenChanged inside also connects the manager to this drawer item as soon as the
     * item exists.
     */
    val penDrawer: BrushSizeItem = BrushSizeItem(menu, penManager, PenPresets.getPens(false)).also {
        penManager.onPenChanged = PenChangeHandler(this as SegmentHost, it)
    }
    /**
     * The eraser-size item; its PenSelectionState builds its own pixel and stroke erasers from the
     * same factory and reports switches through the callback given as onRendererChanged.
     */
    val sizeMenuItem: PenSizeMenuItem = PenSizeMenuItem(
        (pageHost as NotePage).menuCallbacks(),
        PenSelectionState(
            rendererFactoryLazy.value as RendererFactory,
            ControllerFunction(this as SegmentHost, 1),
            EditorCallback(this, 1)
        )
    )

    // 初始化工具按钮
    val selectItem: ToggleItem =
        ToggleItem(R.drawable.radio4, 4, 0, EditorCallback(this, 2), FocusMode.Selectable, 0)
    val focusItem: ToggleItem =
        ToggleItem(R.drawable.menu_focus_drawable, 3, 0, DoodleSegmentFilter.FOCUS_ACTION, FocusMode.Focusable, 1)

    // 渲染器回调代理
    @JvmField
    val rendererCallbackDelegate = ListenerProperty(null, this as SegmentHost, 0) as kotlin.properties.ReadWriteProperty<Any?, ((BaseRenderer) -> Unit)?>
    var rendererTypeChangeCallback: ((BaseRenderer) -> Unit)? by rendererCallbackDelegate
    val penDelegate =
        ListenerProperty(RendererStore(noteView.getRequireContext()), this as SegmentHost, 1) as kotlin.properties.ReadWriteProperty<Any?, BaseRenderer>
    /**
     * The pen in use; onTouch compares it with currentPen on every event, so changing it mid-touch
     * cuts off the stroke in progress.
     */
    var renderer: BaseRenderer by penDelegate

    init {
        // 从资源配置和用户偏好中获取设置
        val configDefaultValue = noteView.getRequireContext()
            .resources.getBoolean(R.bool.enable_auto_shape_default)
        val sharedPreferences: SharedPreferences = if ("".length == 0) {
            AppPrefs.prefs
        } else {
            val context: Context = if ((doodleView as Any) is ContextHolder) {
                ((doodleView as Any) as ContextHolder).wrappedContext
            } else {
                doodleView.context
            }
            context.getSharedPreferences("", 0)
        }
        // Binds the settings_instant_note_auto_shape preference to the doodle view, passing it the
        // enable_auto_shape_default resource value.
        UiUtils.bindToView(
            doodleView,
            PreferenceDelegate(sharedPreferences, "settings_instant_note_auto_shape", configDefaultValue, true, null)
        )
    }

    val invalidateLazy: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        InjectInitializer(this as SegmentHost, ControllerFunction(this as SegmentHost, 5), 1)
    )
    val lifecycleCallbacks: ActivityCallbacks = ActivityCallbacks(this as SegmentHost)
    /**
     * Built on the first getAnchorView call and cached after that.
     */
    val anchorViewLazy: Lazy<Any?> = lazy(ControllerFunction(this as SegmentHost, 4))

    // 标志变量，用于追踪触摸状态
    var touchEnded: Boolean = true

    /**
     * Relies on lifecycleCallbacks already being set above, since Kotlin runs initializers and
     * init blocks in textual order; moving this block higher would register null.
     */
    init {
        // 设置按键监听器
        doodleView.getAsView().addOnUnhandledKeyEventListener(P.Q_2(1, this))

        // 设置生命周期监听器
        UiUtils.addStopObserver(
            d_2.F(noteView) as DrawNoteActivity,
            EditorStopCallback(1, this)
        )
        // Adds the callbacks to the activity's callbackList while holding that list's lock, so
        // access that also locks the list is serialized, and then registers them with the activity
        // as well.
        val activity = d_2.F(noteView) as DrawNoteActivity
        synchronized(activity.callbackList) {
            activity.callbackList.add(lifecycleCallbacks)
        }
        activity.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    val matrix: Matrix = Matrix()

    init {
        preferenceProperty(
            AppPrefs.prefs,
            "not_show_device_floating_dialog",
            false,
            false,
            null
        )
    }

    /**
     * Bottom-menu items in display order: pen drawer, eraser size, select. Each call returns a
     * fresh list.
     */
    final override fun menuItems(): MutableList<Any> {
        val result =
            ArrayList<Any>()
        result.add(penDrawer)
        result.add(sizeMenuItem)
        result.add(selectItem)
        return result
    }

    /**
     * Stores the stylus-only item in selectionTool for onTouch; calling this again points
     * selectionTool at the newly built item.
     */
    final override fun createToolbarItems(): List<MenuItem> {
        val toolbar =
            listOf<MenuItem>(
                ScanSourceItem(noteView.getRequireContext()),
                StylusOnlyModeItem(EditorCallback(this, 0)).also {
                    selectionTool = it
                })
        return toolbar
    }

    final override fun onTouch(event: MotionEvent, event2: MotionEvent): Boolean {
        val actionMasked = event.actionMasked
        var isToolChanged = false
        // Set before any branch so that both exits below restore the toolbar on the touch's last
        // event, which is ACTION_UP or ACTION_CANCEL.
        touchEnded = actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
        // A new touch fades the anchor view out and latches renderer. A finger touch while the
        // stylus-only item is active latches nothing and leaves currentPen as it was.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            handleTouch(false)
            menu.setActive(true)
            val tool = selectionTool
            if (tool == null || !tool.isActive() || UiUtils.isStylusEvent(event)) {
                val selectedPen = if (UiUtils.isStylusEvent(event)) renderer else renderer
                currentPen = selectedPen
                // Example: after a pen of kind 1 is latched, a second touch with another instance
                // of the same class leaves lastUsedPen on the first one.
                if (selectedPen.kind() == 1 && lastUsedPen?.javaClass != selectedPen.javaClass) {
                    lastUsedPen = selectedPen
                }
            }
        }

        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            menu.setActive(true)
        }

        // The touch stops drawing when a finger is used with the stylus-only item on, when no pen
        // was latched, or when renderer changed since ACTION_DOWN.
        val tool = selectionTool
        if (tool != null && tool.isActive() && !UiUtils.isStylusEvent(event)) {
            isToolChanged = true
        }
        val pen = currentPen
        if (pen == null || pen != (if (UiUtils.isStylusEvent(event)) renderer else renderer)) {
            isToolChanged = true
        }

        val action = event.action
        if (isToolChanged) {
            event.action = MotionEvent.ACTION_CANCEL
            event2.action = MotionEvent.ACTION_CANCEL
        }
        // Zooming, scrolling or drawEnabled being false also stop drawing, but this is checked
        // only once a pen has been latched.
        if (currentPen != null) {
            val host = this as SegmentHost
            if (host.scaling || host.scrolling || !host.drawEnabled) {
                isToolChanged = true
            }
        }

        event.action = action
        event2.action = action
        // A pencil touch that stops drawing is consumed here without reaching drawStroke, and it
        // still restores the toolbar on its last event.
        if (currentPen is PencilRenderer && isToolChanged) {
            if (touchEnded) {
                handleTouch(true)
            }
            return true
        }
        // For other pens, the event passed to drawStroke becomes a cancel, so the renderer ends
        // its stroke instead of extending it.
        if (isToolChanged) {
            event2.action = MotionEvent.ACTION_CANCEL
        }
        // Redraws on every event, whether or not the touch draws.
        notifyInvalidate()
        // The touch's end brings back the tool bar its ACTION_DOWN faded, whether it drew or moved the page.
        if (touchEnded) {
            handleTouch(true)
        }
        // The touch counts as handled only if drawStroke says so, and the base drawStroke always
        // returns false.
        return drawStroke(event2)
    }

    /**
     * Keeps ink visible on new paper. The background is the paper's dark or light colour. A pen
     * whose colour matches it once alpha is forced to 255 flips between opaque black (-16777216,
     * 0xFF000000) and opaque white (-1). Example: on a black background, a pen at 0x80000000
     * becomes 0xFF000000 after the alpha step, matches, and is set to white.
     */
    final override fun onPaperChanged(paper: Paper) {
        paperBinder.copyFrom(paper)
        val penManager = this.penManager
        penManager.paper = paper
        val isDark = paper.isDark
        val colors = paper.colors
        val background = if (isDark) colors.darkBackground else colors.lightBackground
        if (background == -16777216 && androidx.core.graphics.ColorUtils.setAlphaComponent(penManager.currentColor().color, 255) == -16777216) {
            penManager.applyColor(ColorValue(-1, false))
        } else if (background == -1 && androidx.core.graphics.ColorUtils.setAlphaComponent(penManager.currentColor().color, 255) == -1) {
            penManager.applyColor(ColorValue(-16777216, false))
        }
        // The same flip for every renderer the manager holds, judged by display colour.
        val renderers = penManager.renderers
        for (pen in renderers.values as Collection<BaseRenderer>) {
            if (background == -16777216 && androidx.core.graphics.ColorUtils.setAlphaComponent(pen.displayColor(), 255) == -16777216) {
                pen.applyColor(-1, false)
                continue
            }
            if (background == -1 && androidx.core.graphics.ColorUtils.setAlphaComponent(pen.displayColor(), 255) == -1) {
                pen.applyColor(-16777216, false)
            }
        }
        // Then each preset's renderer is judged by its raw color against the paper's darkness
        // rather than the background: on dark paper black pens turn white, on light paper white
        // pens turn black, and presets without a renderer are skipped.
        for (penInfo in PenPresets.getPens(false)) {
            val pen = renderers[(penInfo as PenInfo).key] as BaseRenderer?
            if (paper.isDark) {
                if (pen != null && pen.color == -16777216) {
                    pen.applyColor(-1, false)
                }
                continue
            }
            if (pen != null && pen.color == -1) {
                pen.applyColor(-16777216, false)
            }
        }
    }

    /**
     * The page may grow to the frame height plus five times 90% of it, truncated before
     * multiplying; for example, frameHeight 1000 gives 1000 + 900 × 5 = 5500.
     */
    final override fun maxContentHeight(): Int {
        val page = pageHost as NotePage
        val extra = (page.frame.frameHeight * 0.9f).toInt() * 5
        return page.frame.frameHeight + extra
    }

    final override fun requirePageHost(): PageHost {
        return pageHost
    }

    /**
     * Delegates to handleSave; the cast throws ClassCastException for content that is not a
     * DrawNote.
     */
    final override suspend fun export(note: NoteContent, file: File): Any? {
        return handleSave(note as DrawNote, file)
    }

    /**
     * Appends after any segments the note already holds, so calling it twice with the same
     * recordable adds the segments twice.
     */
    final override fun appendRecords(recordable: Recordable, note: DrawNote) {
        note.doodle().segments().addAll(collectRecords(recordable).segments)
    }

    override fun onLayoutChanged(left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayoutChanged(left, top, right, bottom)
        notifyInvalidate()
        updateWindowBounds()
    }

    /**
     * The cast throws ClassCastException if the lazy yields something other than a View.
     */
    fun getAnchorView(): View {
        return anchorViewLazy.value as View
    }

    /**
     * postInvalidate queues the redraw on the UI thread, so this works from any thread.
     */
    fun notifyInvalidate() {
        doodleView.getAsView().postInvalidate()
    }

    /**
     * Saving moves the recorded segments into the note through restoreDoodle.
     */
    final override suspend fun saveNote(note: NoteContent): Any? {
        restoreDoodle(note as DrawNote)
        return Unit
    }

    final override fun editorType(): Int {
        return 2
    }

    /**
     * Renders the content bounds into a bitmap whose sides are rounded up, so 100.2 × 50 becomes
     * 101 × 50, then stores the bounds and bitmap as the note's thumbnail. With empty bounds the
     * note is left untouched. drawer must be non-null when the bounds are non-empty, because !!
     * throws otherwise.
     */
    suspend fun handleSave(note: DrawNote, file: File): Any? {
        val host = this as SegmentHost
        val rect =
            RectF(host.contentBounds())
        var doodleBitmapInfo: BitmapSnapshot? = null
        if (!rect.isEmpty) {
            val bitmap = Bitmap.createBitmap(
                ceil(rect.width()).toInt(),
                ceil(rect.height()).toInt(),
                Bitmap.Config.ARGB_8888
            )
            host.drawer!!.draw(Canvas(bitmap), rect)
            doodleBitmapInfo = BitmapSnapshot(rect, bitmap)
        }
        if (doodleBitmapInfo != null) {
            note.doodle().setBounds(doodleBitmapInfo.bounds)
            note.doodle().thumbnail = doodleBitmapInfo.bitmap
        }
        return Point()
    }

    /**
     * Order matters here: the DoodleSegment records are copied into the note before the filter
     * removes records from the recorder buffer, and the page size and content bounds are written
     * alongside them.
     */
    suspend fun restoreDoodle(note: DrawNote): Any? {
        val data = note.doodle()
        data.segments().addAll(
            ArrayList(
                (noteView.getNoteRecorder() as RecordingHost).buffer.records.filterIsInstance<DoodleSegment>()
            )
        )
        data.setPageWidth(pageWidth)
        data.setPageHeight(pageHeight)
        data.bounds().set((this as SegmentHost).contentBounds())
        (noteView.getNoteRecorder() as RecordingHost).buffer.records.removeIf(
            FilterPredicate(3, DoodleSegmentFilter.SEGMENT_MATCHER)
        )
        return Unit
    }

    /**
     * Writes one "typeId,size,displayColor" string per preset, in preset order. A preset with no
     * renderer yields "null,null,null" because of the safe calls. The selected pen's key is stored
     * separately.
     */
    fun savePens(note: DrawNote) {
        val stringExtras: MutableList<String> =
            ArrayList<String>()
        for (penInfo in PenPresets.getPens(false)) {
            val y = penManager.renderers[(penInfo as PenInfo).key] as BaseRenderer?
            stringExtras.add(
                y?.typeId().toString() + "," + y?.size() + "," + y?.displayColor())
        }
        // Creates extra if needed before use; the safe calls still skip both writes if it stays
        // null.
        note.header.installExtraIfNeed()
        note.header.extra?.addStringExtras("private_pens", stringExtras)
        note.header.extra?.addExtras(
            Pair(
                "last_selected_pen",
                penManager.selectedKey)
        )
    }

    /**
     * Losing focus runs a ViewTask on the page's ruler, if there is one. Gaining focus refreshes
     * the pen drawer's selection.
     */
    final override fun onFocusChanged(focused: Boolean) {
        if (!focused) {
            val ruler = (pageHost as NotePage).ruler
            if (ruler != null) {
                val view: View = ruler as RulerView
                val task = ViewTask(3, view, false)
                if (!view.isLaidOut) {
                    // A ruler that has not been laid out runs the task once, just before its first
                    // draw; a ruler that has been laid out runs it immediately.
                    androidx.core.view.OneShotPreDrawListener.add(view) { task.invoke() }
                } else {
                    task.invoke()
                }
            }
        } else {
            penDrawer.updateSelection(true, false)
        }
    }

    fun updateWindowBounds() {
        val context = com.bumptech.glide.d_2.F(noteView.getRequireContext())
        if (context != null) {
            val bounds = context.getSystemService(
                WindowManager::class.java
            ).currentWindowMetrics.bounds
            val insets: WindowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(context.getSystemService(WindowManager::class.java).currentWindowMetrics.windowInsets)
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            require(left <= right) { "Left must be less than or equal to right, left: $left, right: $right" }
            require(top <= bottom) { "top must be less than or equal to bottom, top: $top, bottom: $bottom" }
            Rect(left, top, right, bottom)
            val location = intArrayOf(0, 0)
            val asView = doodleView.getAsView() as View
            asView.getLocationOnScreen(location)
            val windowManager = androidx.core.content.ContextCompat.getSystemService(noteView.getRequireContext(), WindowManager::class.java)!!
            (windowManager as WindowManager).defaultDisplay.rotation
            val page = pageHost as NotePage
            page.frame.frameWidth
            page.frame.frameHeight
            throw NullPointerException()
        }
    }

    /**
     * Fades the anchor view in when enabled is true and out when it is false. Cancelling first
     * lets a new call take over mid-fade, so a quick tap's fade-out turns straight into a fade-in
     * from the current alpha.
     */
    fun handleTouch(enabled: Boolean) {
        val offsetAnimator = getAnchorView().animate()

        offsetAnimator.run {
            cancel() // 取消任何正在进行的动画
            setDuration(300L) // 设置动画持续时间为300毫秒

            // 动画开始时执行的操作
            withStartAction(AnchorAlphaAction(enabled, this@DoodleEditorController, 0))
            // 动画结束时执行的操作
            withEndAction(AnchorAlphaAction(enabled, this@DoodleEditorController, 1))

            // 根据enabled参数设置视图的透明度
            this.alpha(if (enabled) 1.0f else 0.0f)

            // 启动动画
            start()
        }
    }

    // The state and hooks below are what the doodle layer and its parts read on the editor.

    /** While the page is zoomed or scrolled, or the select tool is on, touches do not draw. */
    val scaling: Boolean get() = (pageHost as NotePage).zoomController.scaling
    val scrolling: Boolean get() = (pageHost as NotePage).zoomController.scrolling
    var drawEnabled: Boolean = true

    /** Stops reloading the tiles after a resize while set. */
    val reloadSuspended = java.util.concurrent.atomic.AtomicBoolean(false)

    val transformMatrix: Matrix = Matrix()

    /** Draws the editor's content into a canvas, offset by the given rect. */
    open val drawer: TileGrid? get() = null

    /** The part of the page that is on screen, in page coordinates. */
    val visibleRect: RectF get() = com.bumptech.glide.c_2.u0((pageHost as NotePage).zoomController)

    val pageWidth: Int get() = (pageHost as NotePage).layerWidth
    val pageHeight: Int get() = (pageHost as NotePage).layerHeight

    fun contentBounds(): RectF = getBounds2()

    /** Touches that reach this layer through the page's zoom are the editor's. */
    override fun onFling(event: MotionEvent, event1: MotionEvent): Boolean = onTouch(event, event1)

    /**
     * !! throws NullPointerException when the note is null.
     */
    override suspend fun archiveNote(note: NoteContent?): Any? = saveNote(note!!)

    /**
     * Either argument being null throws NullPointerException.
     */
    override suspend fun exportNoteToFile(note: NoteContent?, file: File?): Any? = export(note!!, file!!)

    companion object {
        /** The delegated properties, in declaration order. */
        @JvmField
        val properties: Array<kotlin.reflect.KProperty<*>> = arrayOf(DoodleEditorController::rendererTypeChangeCallback)
    }

    /**
     * Keeps only the DoodleSegment items of the recordable's layer, wrapped in an anonymous object
     * that this class alone can see.
     */
    private fun collectRecords(recordable: Recordable) = object {
        val segments = filterLayerItems(recordable).segments.filterIsInstance<DoodleSegment>()
    }

    /** The doodle layer's kind, which its segments name as their owner. */
    override fun getLayerWidth(): Int = 2

    override fun getNoteWidth(): Int = pageWidth

    override fun getNoteHeight(): Int = pageHeight

    override fun getChildren(): List<Any?> = emptyList()

    override fun draw3(noteRecordable: com.motorola.journal.note.NoteRecordable, drawNote: DrawNote) = appendRecords(noteRecordable, drawNote)

    /** Draws the touch into the layer with the latched pen; true while the touch is used. */
    open fun drawStroke(event: MotionEvent): Boolean = false

    /** A second finger landed (the page's zoom gesture): the stroke in progress ends as a cancelled touch ends it. */
    fun cancelStroke() {
        // A synthetic cancel at (0, 0) with zero times and metaState. drawStroke must be done with
        // it before recycle returns it to the pool, so the event must not be kept.
        val cancel = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        drawStroke(cancel)
        cancel.recycle()
    }
}
