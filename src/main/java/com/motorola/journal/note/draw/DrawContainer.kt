/*
 * Hosts a drawing page: it inflates its layout, injects its drawing layer from a Koin scope, and
 * wires touch handling, recorder observers, a first-run tutorial and the bottom toolbar. Touches
 * on the draw frame pass through a single-tap detector and two zoom-and-pan handlers that share
 * the layer that took the touch. When the layer reports ready, the toolbar is filled from the
 * layer's children with the draw tool checked. The bottom-bar tip is shown either then or after
 * the tutorial returns, so the two never appear together. Undo, redo and release all go through
 * the injected layer cast to DrawLayerParentImpl.
 */
package com.motorola.journal.note.draw

import activityresult.registerForResult
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.boot.AppPrefs
import app.note.background.BackgroundLayerHost
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.R
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.manager.CanvasTutorialActivity
import com.motorola.journal.manager.TutorialActivity
import com.motorola.journal.note.LayerHolder
import com.motorola.journal.note.NoteLayer
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.NoteRecordable
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.audio.my.MutableFab
import com.motorola.journal.note.menu.BottomToolBar
import contextutil.ActivityRefs
import app.di.sync.DrawLayerParent
import app.di.sync.DrawLayerParentImpl
import app.di.sync.SingleTapListener
import drawlayer.ToolbarItemProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.getScopeId
import org.koin.core.parameter.parametersOf
import app.journal.util.preferenceProperty
import toolbar.ActionBarItem
import toolbar.CheckableToolItem
import app.note.bottommenu.ListMenuView
import app.note.bottommenu.LockPolicy
import app.note.bottommenu.MenuItemModel
import toolbar.ToolType
import app.accountutil.CanvasPageBuild
import tutorial.buildLightDrawTutorial
import tutorial.isDeviceUnlocked
import app.journal.util.JournalLog
import viewlifecycle.runOnViewLifecycle

/**
 * Acts as the LayerHolder of its own drawing layer, which reads the frame size, lifecycle and view
 * back through the overrides at the end.
 */
class DrawContainer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    LayerHolder, KoinComponent {
    /**
     * Assigned only when the layout holds these views; otherwise init logs the failure and reading
     * them throws.
     */
    lateinit var stopRecordFab: ConstraintLayout

    lateinit var mainFab: MutableFab

    /**
     * Must be assigned before anything reads lifecycle, which delegates to it.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Both actions call the layer cast to DrawLayerParentImpl, so a layer of another type makes a
     * tap throw ClassCastException.
     */
    private val undoAction =
        MenuItemModel(
            icon = R.drawable.gradient_action_undo,
            onSelected = { (layer as DrawLayerParentImpl).undo() },
            noRepeat = false,
            lockPolicy = LockPolicy.Always,
            description = "undo doodle"
        ).apply {
            isVisible = true
            isEnabled = false
        }
    private val redoAction =
        MenuItemModel(
            icon = R.drawable.gradient_action_redo,
            onSelected = { (layer as DrawLayerParentImpl).redo() },
            noRepeat = false,
            lockPolicy = LockPolicy.Always,
            description = "redo doodle"
        ).apply {
            isVisible = true
            isEnabled = false
        }

    /** The undo and redo buttons, enabled by the recorder's observer (NoteRecorder tag 1). */
    @JvmField val undoItem: MenuItemModel = undoAction
    @JvmField val redoItem: MenuItemModel = redoAction

    /**
     * These flags default to true, so each tutorial is offered until a RESULT_OK clears it.
     */
    private var shouldShowCanvasTutorial: Boolean by preferenceProperty(
        AppPrefs.sharedPreferences, "should_show_canvas_tutorial", true, false, null
    )

    private var shouldShowDrawNoteTutorial: Boolean by preferenceProperty(
        AppPrefs.sharedPreferences, "should_show_draw_note_tutorial", true, false, null
    )

    /**
     * Picked once from the activity type. Cleared in memory after a RESULT_OK tutorial, or when no
     * tutorial is launched, so later checks in onLayerReady see the new value.
     */
    private var shouldShowTutorial: Boolean = if (context is UnlimitedCanvasActivity) {
        shouldShowCanvasTutorial
    } else {
        shouldShowDrawNoteTutorial
    }

    private val singleTapListener = SingleTapListener()

    /** The page's single-tap listener (l0_2 kind 12). */
    val gestureListener: SingleTapListener get() = singleTapListener

    /**
     * Lazy, so the detector is built on the first touch rather than during construction.
     */
    private val singleTapGestureDetector by lazy {
        GestureDetector(context, singleTapListener)
    }

    /**
     * Injected lazily from a Koin scope chosen from the context, with this container as the
     * parameter, so the layer can call back into its holder.
     */
    @get:JvmName("drawLayer") val layer: DrawLayerParent by com.bumptech.glide.d_2.K()
        .getScope(com.bumptech.glide.d_2.F(this.context)!!.getScopeId())
        .inject { parametersOf(this) }

    /**
     * Lazy; onAttachedToWindow is normally its first use, which then wraps the already injected
     * layer.
     */
    val backgroundOwner: BackgroundLayerHost by lazy { BackgroundLayerHost(layer) }

    /**
     * The casts require the page to sit in a DrawNoteActivity whose view model is a
     * DrawNoteViewModel.
     */
    @get:JvmName("recorder") val noteRecorder: NoteRecordable by lazy { ((com.bumptech.glide.d_2.F(context) as DrawNoteActivity).viewModel as app.di.sync.DrawNoteViewModel).settings }

    override fun getLayer(): NoteLayer = layer

    override fun getNoteRecorder(): NoteRecordable = noteRecorder

    /** The note's view model, whose enabled flag (an empty note) lets a release be hit-tested on the layers. */
    val editMode: app.di.sync.DrawNoteViewModel get() = (com.bumptech.glide.d_2.F(context) as DrawNoteActivity).viewModel as app.di.sync.DrawNoteViewModel

    val bottomToolBar: ListMenuView
    var pageDown: AppCompatImageView

    init {
        // Merged notes use their own layout; both layouts must hold every id looked up below
        // except the two fabs.
        val inflateFlag = if (context is MergedNotesActivity) {
            R.layout.draw_container_merged
        } else {
            R.layout.draw_container
        }
        inflate(context, inflateFlag, this)
        findViewById<ViewStub>(R.id.camera_progress_stub).inflate()
        bottomToolBar = findViewById<BottomToolBar>(R.id.bottom_tool_bar).apply {
            // Expanding or collapsing the toolbar changes its height, so the container lays itself
            // out again.
            setOnExpandChangeListener { this@DrawContainer.requestLayout() }
        }
        pageDown = findViewById(R.id.iv_page_down)
        runCatching {
            stopRecordFab = findViewById(R.id.stop_record_fab)
            mainFab = findViewById(R.id.main_fab)
        }.onFailure {
            JournalLog.logDebug("stop and mainFab not available")
        }

        // Each recorder change triggers a relayout. Both observers are removed when the view's
        // lifecycle ends, so the recorder stops calling back into this view.
        val recorderObserver = { requestLayout() }
        (noteRecorder as NoteRecorder).addObserver(recorderObserver)
        runOnViewLifecycle(this) { (noteRecorder as NoteRecorder).removeObserver(recorderObserver) }
        // The undo/redo buttons, the empty flag and the edited mark follow the recorder too.
        val undoObserver = app.doodle.TaggedValue(1, this)
        (noteRecorder as NoteRecorder).addObserver(undoObserver)
        runOnViewLifecycle(this) { (noteRecorder as NoteRecorder).removeObserver(undoObserver) }
        findViewById<DrawFrameLayout>(R.id.draw_frame).apply {
            // Shared between the intercept listener and the dispatch proxy of the frame.
            var singleTapDetected = false
            // The intercept claims the event only when the detector reports a single tap. For
            // example, on the ACTION_UP ending a tap, the flag goes true, the proxy skips feeding
            // the same event to the detector again, and the flag resets to false for the next
            // event.
            setOnInterceptTouchEventListener { event ->
                singleTapDetected = singleTapGestureDetector.onTouchEvent(event)
                singleTapDetected
            }
            setDispatchTouchEventProxy { event ->
                if (!singleTapDetected) {
                    singleTapGestureDetector.onTouchEvent(event)
                }
                singleTapDetected = false
            }
        }
        // The page's zoom and pan (TouchEventHandler) join the single-tap hooks: the dispatch proxy
        // drives the zoom, then the tap hook and the default dispatch; the intercept asks both. The
        // two share the layer that took the touch.
        findViewById<DrawFrameLayout>(R.id.draw_frame).apply {
            // Holds whichever layer claimed the gesture; both handlers read and write it.
            val activeLayer = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
            // The tap hooks installed above are captured before being replaced, so the new lambdas
            // wrap them instead of dropping them.
            @Suppress("UNCHECKED_CAST") val tapIntercept = onInterceptTouchEventListener as (Any?, Any?) -> Any?
            @Suppress("UNCHECKED_CAST") val tapDispatch = dispatchTouchEventProxy as (Any?, Any?) -> Any?
            val zoomIntercept = app.di.sync.TouchEventHandler(activeLayer, this@DrawContainer)
            val zoomDispatch = app.di.sync.TouchEventHandler(this@DrawContainer, activeLayer)
            onInterceptTouchEventListener = { ev: Any?, next: Any? ->
                (tapIntercept(ev, next) as Boolean) or zoomIntercept.handleTouch(ev as android.view.MotionEvent) { next }
            }
            // The tap dispatch is handed to the zoom handler as its continuation instead of being
            // called directly.
            dispatchTouchEventProxy = { ev: Any?, next: Any? -> zoomDispatch.handleTouch(ev as android.view.MotionEvent) { tapDispatch(ev, next) } }
        }
        // Every branch that launches no tutorial clears shouldShowTutorial, so onLayerReady shows
        // the bottom-bar tip right away.
        if (shouldShowTutorial && context.isDeviceUnlocked()) {
            // A merged note opened to auto-record skips the tutorial.
            val isMergedNote =
                context is MergedNotesActivity && context.intent?.action == "com.motorola.journal.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
            if (!isMergedNote) {
                // The callback runs whatever the result. Only RESULT_OK clears the persisted flag,
                // so a cancelled tutorial is offered again next time, but the tip check runs
                // either way.
                val tutorialLauncher = registerForResult(
                    com.bumptech.glide.d_2.F(context)!!,
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    if (it.resultCode == Activity.RESULT_OK) {
                        shouldShowTutorial = false
                        if (context is UnlimitedCanvasActivity) {
                            shouldShowCanvasTutorial = false
                        } else {
                            shouldShowDrawNoteTutorial = false
                        }
                    }
                    showBottomBarTipIfNeeded()
                }
                val intent: Intent
                if (context is UnlimitedCanvasActivity) {
                    // The canvas tutorial gets an empty page build, while the draw-note tutorial
                    // gets one built from the context.
                    val tutorialPageBuild = CanvasPageBuild(arrayListOf<Any?>(), null)
                    intent = Intent(context, CanvasTutorialActivity::class.java)
                        .apply { putExtra("PAGE_BUILD", tutorialPageBuild) }
                } else {
                    val tutorialPageBuild = context.buildLightDrawTutorial()
                    intent = Intent(context, TutorialActivity::class.java)
                        .apply { putExtra("PAGE_BUILD", tutorialPageBuild) }
                }
                if (com.bumptech.glide.d_2.F(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                tutorialLauncher.launch(intent, null)
            } else {
                shouldShowTutorial = false
            }
        } else {
            shouldShowTutorial = false
        }
        // Releases the layer when the view's lifecycle ends, alongside the observer removals
        // registered above.
        runOnViewLifecycle(this) { (layer as DrawLayerParentImpl).release() }
    }

    /**
     * The tip needs both the boolean resource and the stored flag. The flag is cleared only in the
     * callback given to attachWhenReady, so it stays set until that callback runs.
     */
    private fun showBottomBarTipIfNeeded() {
        var shouldShowBottomBarTip: Boolean by preferenceProperty(
            AppPrefs.sharedPreferences, "draw_note_should_show_bottom_bar_tip", true, false, null
        )
        val appContext = androidx.lifecycle.E_2.j(
            Context::class.java,
            com.bumptech.glide.d_2.K().scopeRegistry.rootScope,
            null,
            null,
            "null cannot be cast to non-null type android.content.Context"
        ) as Context
        val tipEnabled = appContext.resources.getBoolean(R.bool.note_bottom_bar_one_handed_mode_tip_enabled)
        if (tipEnabled && shouldShowBottomBarTip) {
            // The decor view comes from the layer owner's activity, which must be a
            // DrawNoteActivity.
            val decorView = (ActivityRefs.requireActivity((layer as DrawLayerParentImpl).owner2) as DrawNoteActivity)
                .window.decorView
            (bottomToolBar as BottomToolBar).attachWhenReady(decorView as ViewGroup) { shouldShowBottomBarTip = false }
        }
    }

    /**
     * Tells the activity first, then gathers the toolbar items of each child layer that provides
     * them, keeping only ToolbarActions. For example, two kept items, one of type DRAW, reach
     * setup as two entries with only the DRAW one checked.
     */
    override fun onLayerReady() {
        (ActivityRefs.requireActivity((layer as DrawLayerParentImpl).owner2) as DrawNoteActivity).onDrawContainerReady()
        val toolItems = (layer as NoteLayerGroup).children.asSequence()
            .map { it.layer }
            .filterIsInstance(ToolbarItemProvider::class.java)
            .flatMap { it.toolbarItems }
            .filterIsInstance<app.note.bottommenu.ToolbarActions>()
            .toList()
        for (item in toolItems) {
            (item as CheckableToolItem).setChecked(item.toolType == ToolType.DRAW)
        }
        bottomToolBar.setup(toolItems)
        // When a tutorial was launched, its result callback shows the tip instead.
        if (!shouldShowTutorial) {
            showBottomBarTipIfNeeded()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (this@DrawContainer.backgroundOwner.layerHost.parentLayer as NoteLayerGroup).onChildAttached(this@DrawContainer.backgroundOwner)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Waits 100 ms on the main looper before the layer reacts to the new frame size. Each size
        // change posts its own call.
        Handler(Looper.getMainLooper()).postDelayed({
            (layer as DrawLayerParentImpl).onFrameSizeChanged()
        }, 100)
    }

    /**
     * Returns null while the layer group still has pending tasks, checked under its lock.
     * Otherwise it returns the group's own items followed by undo and redo.
     */
    fun getActionBarItems(): MutableList<ActionBarItem>? {
        val noteLayer = layer as NoteLayerGroup
        val isEmpty = synchronized(noteLayer.lock) { noteLayer.pendingTasks.isEmpty() }
        return if (!isEmpty) {
            null
        } else {
            mutableListOf<ActionBarItem>().apply {
                addAll(com.bumptech.glide.c_2.q0(layer as NoteLayerGroup))
                add(undoAction)
                add(redoAction)
            }
        }
    }

    /**
     * Measured sizes, so both are 0 before the draw frame is first measured.
     */
    override fun getFrameWidth(): Int = findViewById<View>(R.id.draw_frame).measuredWidth
    override fun getFrameHeight(): Int = findViewById<View>(R.id.draw_frame).measuredHeight
    /**
     * Throws if read before lifecycleOwner is assigned.
     */
    override val lifecycle: Lifecycle get() = lifecycleOwner.lifecycle
    override fun getAsView(): View = this

    companion object {
        /**
         * The tutorial preferences' properties (canvas, draw note, either), for their delegates'
         * setValue (LambdaDispatcher kind 1); the preference key is the delegate's own.
         */
        @JvmField
        val tutorialProperties: Array<kotlin.reflect.KProperty<*>> = arrayOf(
            DrawContainer::shouldShowCanvasTutorial,
            DrawContainer::shouldShowDrawNoteTutorial,
            DrawContainer::shouldShowTutorial,
        )
    }
}
