/*
 * Keeps a note's doodle as a versioned tile grid and records each stroke or clear as a segment in
 * the note recorder, so undo can step back through grid versions. setMargins must run first: it
 * creates the grid at the first non-zero size and later only resizes it. loadNote either decodes a
 * saved bitmap that setSelected paints later, or replays stored segments through renderSegment.
 * renderSegment uses the same startSegment, brush and commitSegment steps that drawStroke drives
 * from touch. The loading flag stops replayed strokes from being recorded again, and lock keeps
 * loading, undo and clearing apart.
 */
package app.doodle

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.View
import androidx.lifecycle.SavedStateHandle
import app.accountutil.SsoUtils
import app.ai.BitmapUtils
import app.actions.AppScope
import app.boot.AppPrefs
import common.CoroutineUtils
import app.di.sync.DrawLayerParent
import app.di.sync.DrawLayerParentImpl
import app.di.sync.DrawNoteViewModel
import app.doodle.stroke.LineRenderer
import app.doodle.stroke.SegmentParser
import app.doodle.stroke.TouchPoint
import app.drawable.UiUtils
import app.journal.util.JournalLog
import app.journal.util.SystemPropertiesReader
import app.notes.widget.ColorInfo
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.DrawContext
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.RectUnion
import com.motorola.journal.note.Recyclable
import com.motorola.journal.note.Rectable
import com.motorola.journal.note.RestrictZone
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.journal.note.resolveNotePath
import task.PerformTask
import java.io.File
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

class LocalDoodleLayer(layerOwner: LocalDoodleView, parent: DrawLayerParent) :
    DoodleEditorController(layerOwner, parent) {
    companion object {

        private const val TAG = "LocalDoodleLayer"

        /**
         * One shared blank segment: commitSegment hands this same instance to observers for every
         * erase.
         */
        val emptySegment: DoodleSegment = SegmentParser.obtain().apply {
            this.isBlank = true
        }

        /**
         * Replays a stored segment onto the layer's grid. Both rect corners go through cover first
         * so an unlimited canvas has tiles there. A blank segment clears the grid, a segment with
         * lines draws each point through a brush, and an empty one is logged. commitSegment closes
         * the segment in every case.
         */
        fun renderSegment(layer: LocalDoodleLayer, segment: DoodleSegment) {
            val segmentRenderer = segment.rendererInfo?.let {
                // Renderers come from the factory keyed by the masked packed value and then take
                // the stored style; a null from create leaves no default renderer for the segment.
                layer.rendererFactoryLazy.value.create(it.packed and 0x1fe0000000000L)
                    ?.apply { applyStyle(it, -1) }
            }

            layer.cover(segment.rect.left, segment.rect.top)
            layer.cover(segment.rect.right, segment.rect.bottom)
            // During loadNote, loading is true, so this opens recording without creating or
            // recording a new segment.
            layer.startSegment(segment.rendererInfo, segment.restrictedZone, segment.isBlank, true)
            if (segment.isBlank) {
                layer.finishStroke(erase = false, undo = false, needAnimation = false)
                layer.commitPendingStroke()
            } else if (segment.lines.isNotEmpty()) {
                // A line's own renderer wins over the segment's; a line with neither is skipped.
                for ((divisionCount, line) in segment.lines.withIndex()) {
                    val renderer =
                        line.rendererInfo?.let {
                            layer.rendererFactoryLazy.value.create(it.packed and 0x1fe0000000000L)
                                ?.apply { applyStyle(it, -1) }
                        } ?: segmentRenderer
                    if (renderer != null) {
                        // Pressure-sensitive renderers, except one type id, draw through a
                        // LineRenderer of the next type id; others build their own brush, which
                        // may be null, and then the points are not drawn.
                        val brush = if (renderer.isPressureSensitive &&
                            renderer.typeId != 13194139533312L
                        ) {
                            LineRenderer(renderer.typeId + 1L)
                        } else {
                            renderer.createBrush(renderer.typeId)
                        }
                        for (spot in line.points) {
                            // Only the first call in a segment does anything: recording stays true
                            // until commitSegment, so later calls return at once.
                            layer.startSegment(
                                PenStyle.fromRenderer(renderer),
                                segment.restrictedZone,
                                false,
                                retained = true
                            )
                            // Outside a load the points are copied into currentSegment, creating
                            // it if needed; during loadNote this is skipped.
                            if (!layer.loading) {
                                if (layer.currentSegment == null) {
                                    layer.currentSegment = createSegment(
                                        PenStyle.fromRenderer(renderer),
                                        segment.restrictedZone,
                                        false
                                    )
                                }
                                layer.currentSegment!!.add(renderer, divisionCount, TouchPoint.obtainCopy(spot))
                            }

                            // The brush gets its own copy of the point, separate from the one
                            // stored in the segment.
                            brush?.addPoint(
                                TouchPoint.obtainCopy(spot),
                                renderer,
                                layer.tiledCanvas!!,
                                segment.restrictedZone
                            )
                        }
                        brush?.finish(renderer, layer.tiledCanvas!!, segment.restrictedZone)
                    }
                }
                // Turns the pending grid change into one committed version for the whole segment.
                layer.commitPendingStroke()
            } else {
                JournalLog.logError(
                    TAG,
                    "segment contents error. lines is null/empty: " +
                        (segment.lines.size == 0) + ", segmentRenderer is null: " +
                        (segmentRenderer == null)
                )
            }
            layer.commitSegment(retained = true, erase = false)
        }

        /**
         * Builds a pooled segment. A blank one only carries the blank flag. A stroke segment gets
         * the style, an empty line list and its own copy of the zone, so later changes to the
         * caller's zone do not reach it.
         */
        fun createSegment(
            info: PenStyle?,
            zone: RestrictZone,
            blank: Boolean,
        ): DoodleSegment {
            if (blank) {
                val blankSegment = SegmentParser.obtain()
                blankSegment.isBlank = true
                return blankSegment
            }
            return SegmentParser.obtain().apply {
                this.rendererInfo = info
                this.lines = ArrayList()
                this.isBlank = false
                restrictedZone.copyFrom(zone)
            }
        }
    }

    /**
     * Frame-sized bitmap drawn over the tiles in draw2; setMargins allocates it.
     */
    private val layerBuffer = BitmapRenderTarget()
    /**
     * Clip area draw2 uses while animating is true; the clear animation reads it through
     * getExpandedRect.
     */
    private val expandedRect = RectF()
    /**
     * The page size from setMargins united with reach; draw2 clips to it outside normal drawing.
     */
    private val drawRect = RectF()
    private var animating: Boolean = false
    /**
     * Version count for the grid, taken from the recorder's maxSize; setMargins throws if it is
     * zero or less.
     */
    private val maxVersionNum: Int
    private val memoryClass: Int
    private val isEnabled = true

    private var tiledCanvas: TileGrid? = null
    /**
     * True while loadNote replays, so strokes draw without being recorded.
     */
    private var loading = false
    private var currentSegment: DoodleSegment? = null
    /**
     * Guards loading, undo and clearing against each other.
     */
    private val lock = Any()
    /**
     * Saved bitmap decoded by loadNote, painted and dropped by the next setSelected.
     */
    private var pendingBitmap: Bitmap? = null
    /**
     * Set when a note load starts; setMargins may reload the grid after a resize only while it is
     * set.
     */
    private val restoring = AtomicBoolean(false)
    /**
     * Where the pending bitmap goes; when empty, no target rect is passed.
     */
    private val savedRect = RectF()
    /**
     * True between startSegment and commitSegment, which makes repeated calls within one segment
     * do nothing.
     */
    private var recording = false
    /** Where an unlimited canvas's ink reaches: its grid and drawn area cover it, whatever the page size. */
    private val reach = RectF()
    /**
     * True only for unlimited-canvas notes; cover does nothing otherwise.
     */
    private val canvas by lazy { ((d_2.F(owner) as DrawNoteActivity).viewModel as DrawNoteViewModel).noteType == NoteType.UNLIMITEDCANVAS }

    /**
     * Reads the memory class and version limit once and registers a PerformTask for this layer as
     * the activity's stop observer.
     */
    init {
        Paint(Paint.ANTI_ALIAS_FLAG)
        val activityManager = owner.requireContext.getSystemService(ActivityManager::class.java)
        memoryClass = activityManager!!.largeMemoryClass
        maxVersionNum = (owner.noteRecorder as NoteRecorder).maxSize
        AppPrefs.getBoolean("not_show_device_floating_dialog", false)
        UiUtils.addStopObserver(
            d_2.F(owner) as DrawNoteActivity,
            PerformTask(2, this)
        )
    }

    /**
     * Undo entry point: steps the grid back one version under lock and redraws.
     */
    override fun updateSegment(item: Recyclable, immediate: Boolean) {
        synchronized(lock) {
            undo(immediate)
            CoroutineUtils.invalidate(this)
        }
    }

    /**
     * Undo needs a grid with at least one committed or pending version; otherwise it only logs,
     * the second case with a stack trace.
     */
    private fun undo(immediate: Boolean) {
        val grid = tiledCanvas
        if (grid == null) {
            JournalLog.logError(TAG, "undo before mTiledCanvas initialized")
        } else if (grid.version > 0 || grid.versionPending) {
            SsoUtils.undoTiles(grid, immediate, 1)
        } else {
            Log.e(TAG, "try to undo while mCanvasLite is not undoable!", Throwable())
        }
    }

    /**
     * Each private_pens entry is a comma string of type, size index and color, and a field that is
     * empty or the text null is left unchanged. For example "7,2,null" selects type 7, sets size
     * index 2 on its renderer, tells the listener and keeps the color. Each entry needs at least
     * three fields.
     */
    override suspend fun loadHeader(header: Note.Header, loadArgs: SavedStateHandle) {
        header.extra?.getArrayExtra("private_pens")
            ?.forEach { penInfo ->
                val values: List<String> = penInfo.toString().split(",")
                if (!(values[0].isEmpty() || values[0] == "null")) {
                    penManager.selectType(values[0].toLong())
                }
                if (!(values[1].isEmpty() || values[1] == "null")) {
                    val sizeIndex: Int = values[1].toInt()
                    // The size goes to the renderer of the style now current, so a type from the
                    // same entry is applied first.
                    val rendererType = penManager.getRenderer(penManager.currentStyleId)
                    rendererType.setSizeIndex(sizeIndex)
                    penManager.listener?.invoke(rendererType)
                }
                if (!(values[2].isEmpty() || values[2] == "null")) {
                    val colorInfo: ColorInfo = ColorInfo(values[2].toInt(), false)
                    penManager.setCurrent(colorInfo)
                }
            }
        header.extra?.getPrimitiveExtra("last_selected_pen")?.let {
            // When isPrc is false, one stored type id is swapped for another; any other value is
            // selected as stored.
            if (!SystemPropertiesReader.isPrc &&
                it.toString().toLong() == 8796093022208L) {

                penManager.selectType(24189255811072L)
            } else {
                penManager.selectType(it.toString().toLong())
            }
        }
    }

    /**
     * Nothing is drawn until the grid exists. The clip is the whole drawn area outside normal
     * drawing, the expanded rect during the clear animation, and the visible rect otherwise. Tiles
     * and then the frame buffer are drawn from that rect's origin.
     */
    override fun draw2(canvas: Canvas, drawContext: DrawContext?) {
        val grid = tiledCanvas ?: return
        canvas.save()
        val r = if (drawContext != DrawContext.Draw) drawRect else if (animating) expandedRect else visibleRect
        canvas.clipRect(r)
        canvas.save()
        canvas.translate(r.left, r.top)
        grid.drawTiles(canvas, r)
        canvas.drawBitmap(layerBuffer.bitmap, 0f, 0f, null)
        canvas.restore()
        if (drawContext != DrawContext.Draw) {
            canvas.restore()
        } else {
            canvas.restore()
            currentPen
            notifyInvalidate()
        }
    }

    override suspend fun updateNote(content: NoteContent): Any? {
        val note = content as DrawNote
        return null
    }

    /**
     * Passes bounds to the grid's loadRegion; with no grid it returns untouched.
     */
    override fun computeBounds(bounds: RectF) {
        (tiledCanvas ?: return).loadRegion(bounds, null)
    }

    /**
     * Removes this layer's lifecycle callback from the activity, ignoring any failure there. It
     * then requires a current pen, throwing IllegalStateException if it is null, and redraws.
     */
    override fun perform() {
        runCatching {
            val activity = d_2.X(owner.requireContext) as DrawNoteActivity
            val callback = lifecycleCallbacks
            synchronized(activity.listeners) {
                activity.listeners.remove(callback)
            }
            activity.unregisterActivityLifecycleCallbacks(callback)
        }

        checkNotNull(currentPen)
        notifyInvalidate()
    }

    /**
     * After super, a zero width or height stops here. The frame buffer is replaced on each call;
     * the first call creates the grid and returns, and later calls resize it to cover at least
     * reach.
     */
    override fun setMargins(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.setMargins(width, height, oldWidth, oldHeight)
        if (width == 0 || height == 0) {
            return
        }
        if (maxVersionNum <= 0) {
            throw IllegalStateException("mMaxVersionNum must > 0")
        }

        var host : DrawLayerParentImpl = pageHost as DrawLayerParentImpl
        val frameWidth = host.owner2.frameWidth
        val frameHeight = host.owner2.frameHeight
        val bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
        layerBuffer.apply {
            this.bitmap = bitmap
            this.canvas.setBitmap(bitmap)
            bounds.set(0f, 0f, frameWidth.toFloat(), frameHeight.toFloat())
        }
        drawRect.set(0f, 0f, width.toFloat(), height.toFloat())
        drawRect.union(reach)

        var grid = tiledCanvas
        if (grid == null) {
            // Used only in the log line. For example, 1000x2000 with 4 versions gives 32,000,000
            // bytes, and a memoryClass of 512 gives a ceiling of 33,554,432.
            val memoryCeiling = memoryClass * 65536
            val message = String.format(
                "About to init tiled canvas: %dx%d x 32bpp x %d = %d bytes (ceiling: %d)",
                width,
                height,
                maxVersionNum,
                width * height * 4 * maxVersionNum,
                memoryCeiling
            )
            if (JournalLog.isLoggable()) {
                Log.v(TAG, message, null)
            }
            grid = TileGrid(width, height, maxVersionNum)
            // The renderer factory serves as the grid's callback.
            grid.callback = rendererFactoryLazy.value
            tiledCanvas = grid
            return
        }
        val previousSize = grid.columns * grid.tileSize
        val resized = grid.resize(max(width, reach.right.toInt()), max(height, reach.bottom.toInt()))
        // A full reload needs a load to have started, an actual resize that did not shrink the
        // column span, and reload not being suspended.
        if (restoring.get() && resized && previousSize <= grid.columns * grid.tileSize && !reloadSuspended.get()) {
            tiledCanvas?.loadRegion(null, null)
        }
    }

    /**
     * Clear entry point: wipes the grid tiles under lock and redraws; with no grid it only logs.
     */
    override fun removeSegment(item: Recyclable) {
        synchronized(lock) {
            tiledCanvas?.let { gird ->
                SsoUtils.clearTiles(gird)
                CoroutineUtils.invalidate(this)
            } ?: JournalLog.logError(TAG, "undo before mTiledCanvas initialized")
        }
    }

    /**
     * Unites the rects of the recorder's layer items up to the first blank one, so a clear ends
     * the walk, and then the note's saved drawn rect.
     */
    override fun getBounds2(): RectF {
        val bounds = RectF()
        for (segment in filterLayerItems(owner.noteRecorder).items as LinkedList<DoodleSegment>) {
            if (segment.isBlank) {
                break
            }
            RectUnion.unionRect(bounds, segment.rect)
        }

        val note = ((d_2.F(owner) as DrawNoteActivity).viewModel as DrawNoteViewModel)
            .note as DrawNote?
        note?.doodleData?.drawnRect?.let {
            RectUnion.unionRect(bounds, it)
        }

        return bounds
    }

    override fun isBlank(): Boolean {
        return tiledCanvas == null || tiledCanvas!!.isBlank()
    }

    /**
     * This is true only when no recorded stroke has bounds and the note's doodle data says empty;
     * a missing note or missing data counts as not empty.
     */
    override fun isEmpty(): Boolean {
        if (getBounds2().isEmpty &&
            (((d_2.F(owner) as DrawNoteActivity).viewModel as DrawNoteViewModel)
                .note as DrawNote?)?.doodleData?.isEmpty() == true) {
            return true
        }
        return false
    }

    /**
     * Import writes the doodle bitmap and pens the same way a save does.
     */
    override suspend fun importNoteFromFile(content: NoteContent, file: File) {
        val noteDraw = content as DrawNote
        saveOthers(noteDraw)
    }

    override fun hasChanges(): Boolean {
        return false
    }

    /**
     * A pending grid change becomes a version here. When version runs more than layers past
     * tileVersionCount, tileVersionCount moves up one. For example, with layers 3, version 3 and
     * tileVersionCount 0, version becomes 4, and since 4 - 0 > 3, tileVersionCount becomes 1.
     */
    fun commitPendingStroke() {
        val grid = tiledCanvas
        if (grid == null) {
            Throwable().fillInStackTrace()
            return
        }
        if (grid.versionPending) {
            grid.version++
            if (grid.version - grid.tileVersionCount > grid.layers) {
                grid.tileVersionCount++
            }
            grid.versionPending = false
        }
    }

    /**
     * Rebuilds the layer under lock with loading set, so nothing is recorded. A decodable saved
     * bitmap wins: it is held for setSelected and the segments are not replayed. Otherwise
     * segments replay in reverse of stored order when there are two or more, and a failure is
     * printed while the remaining segments are skipped.
     */
    override suspend fun loadNote(content: NoteContent, loadArgs: SavedStateHandle) {
        val content = content as DrawNote

        val data = content.doodleData

        synchronized(lock) {
            loading = true
            restoring.set(true)
            commitPendingStroke()
            var extraLoaded = false
            // The layer rect restarts from zero and grows by the bitmap rect or by each replayed
            // segment.
            rect.set(Rectable.ZERO_RECT)
            if (data!!.bitmapFile != null) {
                if (data.bitmapRect != null) {
                    union(data.bitmapRect!!)
                    savedRect.set(data.bitmapRect!!)
                }
                val decodeFile = BitmapFactory.decodeFile(content.resolveNotePath(data.bitmapFile!!))
                if (decodeFile != null) {
                    pendingBitmap = decodeFile
                    extraLoaded = true
                }
            }
            JournalLog.logDebugWithTag(TAG, "extraLoaded: $extraLoaded")
            if (!extraLoaded) {
                try {
                    val segments = data.segments
                    val list: List<DoodleSegment> = if (segments.size <= 1) {
                        segments.toList()
                    } else {
                        val reversed = segments.toMutableList()
                        reversed.reverse()
                        reversed
                    }
                    for (segment in list) {
                        renderSegment(this, segment)
                        union(segment.rect)
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
            // Commits the version left pending by the last replayed segment before loading ends.
            commitPendingStroke()
            loading = false
        }
        // The refresh runs in AppScope after the lock is released.
        AppScope.launch(
            ActivityRefreshCoroutine(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
        )
    }

    /**
     * Erase animates over the visible rect from 0 to its width in 200 ms, unless an animation is
     * already running. Without erase, nothing happens while loading onto a blank grid. Undo steps
     * back one version and then clears with a redraw. Otherwise a blank segment opens with the
     * current pen and the container's zone mapped through the inverse zoom matrix, the grid is
     * cleared and the segment is committed as an erase.
     */
    fun finishStroke(erase: Boolean, undo: Boolean, needAnimation: Boolean) {
        if (erase) {
            val isLtr =
                owner.requireContext.resources.configuration.layoutDirection != View.LAYOUT_DIRECTION_RTL
            if (!animating) {
                animating = true
                val rect = RectF(visibleRect)
                val animPaint = ValueAnimator.ofFloat(0f, rect.width()).setDuration(200L)
                animPaint.addUpdateListener(
                    ClearAnimationListener(this, rect, isLtr, undo)
                )
                animPaint.start()
            }
            return
        } else if (!loading || !isBlank()) {
            if (undo) {
                SsoUtils.undoTiles(this, false, 1)
                finishStroke(erase = false, undo = false, needAnimation = true)
            } else {
                val pen = currentPen
                val style = PenStyle.fromRenderer(pen!!)
                val zone = RestrictZone()
                var host = pageHost as DrawLayerParentImpl
                zone.copyFrom(host.layerContainer.restrictZone)
                zone.matrix.postConcat(
                    transformMatrix.apply {
                        set(host.zoomController.inverseMatrix)
                    }
                )
                // When called from renderSegment, recording is already on, so this opens nothing
                // new.
                startSegment(style, zone, true, true)
                tiledCanvas!!.clear(currentPen)
                commitSegment(retained = true, erase = true)
                if (needAnimation) {
                    CoroutineUtils.invalidate(this)
                }
            }
        }
    }

    /**
     * Without a grid nothing is saved. A bitmap on the doodle data is written to a file named
     * DoodleData.png and that name is stored, then the pens are saved.
     */
    suspend fun saveOthers(note: DrawNote) {
        if (tiledCanvas == null) {
            return
        }
        JournalLog.logDebugWithTag(TAG, "onSaveOthers start")
        val bitmap = note.doodleData!!.bitmap
        if (bitmap != null) {
            val file = File(e_2.d(this, "DoodleData.png"))
            BitmapUtils.saveBitmap(bitmap, file)
            note.doodleData!!.bitmapFile = file.name
        }
        savePens(note)
        JournalLog.logDebugWithTag(TAG, "onSaveOthers end")
    }

    /**
     * Loads the manager's current renderer, refreshes the pen drawer and turns editing on unless
     * keepBounds. It then paints any bitmap held by loadNote, which needs the grid to exist.
     */
    override fun setSelected(keepBounds: Boolean) {
        CoroutineUtils.attach(this)
        currentPen = penManager.getRenderer(penManager.currentStyleId)
        penDrawer.update(true, false)
        if (!keepBounds) {
            ((d_2.F(owner) as DrawNoteActivity).viewModel as DrawNoteViewModel).setEditing(true)
        }
        val bitmap = pendingBitmap
        if (bitmap != null) {
            JournalLog.logDebugWithTag(TAG, "draw pending bitmap")
            // Both corners go through cover so an unlimited canvas has tiles for the whole saved
            // rect.
            cover(savedRect.left, savedRect.top)
            cover(savedRect.right, savedRect.bottom)
            tiledCanvas!!.drawBitmap(
                bitmap,
                null,
                null as Rect?,
                if (savedRect.isEmpty()) null else savedRect
            )
            pendingBitmap = null
            CoroutineUtils.invalidate(this)
        }
    }

    /**
     * An erase reports the shared emptySegment, and a stroke reports currentSegment after uniting
     * its rect into the layer. Observers are told only when retained and not loading. Recording
     * ends either way, so a second call does nothing.
     */
    fun commitSegment(retained: Boolean, erase: Boolean) {
        if (recording) {
            val seg = if (erase) emptySegment else currentSegment
            if (!loading && seg != null) {
                if (!erase) {
                    union(seg.rect)
                }
                if (retained) {
                    val noteRecorder = owner.noteRecorder
                            as NoteRecorder
                    noteRecorder.notifyObservers(
                       seg, true
                    )
                }
            }
            recording = false
        }
    }

    /**
     * Opens a segment once per recording. When retained, it first commits any pending grid version
     * so the previous stroke keeps its own version. Outside a load the new segment is recorded and
     * becomes currentSegment.
     */
    private fun startSegment(
        info: PenStyle?,
        zone: RestrictZone,
        blank: Boolean,
        retained: Boolean,
    ) {
        if (!recording) {
            recording = true
            if (retained) {
                commitPendingStroke()
            }
            if (!loading) {
                val segment = createSegment(info, zone, blank)
                (owner.noteRecorder as NoteRecorder).record(segment)
                currentSegment = segment
            }
        }
    }

    // The members below are what the clear animation, the stop job and the editor read here.

    fun getExpandedRect(): RectF = expandedRect

    /**
     * draw2 clips to expandedRect while this is true.
     */
    fun setAnimating(value: Boolean) {
        animating = value
    }

    /**
     * The grid is null until setMargins creates it.
     */
    override val drawer: TileGrid? get() = tiledCanvas

    val activity: android.content.Context get() = owner.requireContext

    /** Renders the doodle into the note's picture. */
    suspend fun saveDoodle(note: DrawNote, dir: File) = export(note, dir)

    /** Puts the recorded strokes into the note. */
    suspend fun prepareNote(note: DrawNote) = saveNote(note)

    // Live strokes: the same steps renderSegment replays, fed by touch.
    private var brush: AppScope? = null
    /**
     * Restrict zone of the stroke in progress, reset at each ACTION_DOWN.
     */
    private val strokeZone = RestrictZone()

    /**
     * Returns false with no grid or pen. Down opens a segment and picks a brush by the same rule
     * as renderSegment. Move feeds the historical samples in order before the current one. Up adds
     * the last point and cancel does not; both finish the brush and commit the version and
     * segment. Other actions report whether a stroke is open and do not redraw.
     */
    override fun drawStroke(event: android.view.MotionEvent): Boolean {
        val grid = tiledCanvas ?: return false
        val pen = currentPen ?: return false
        when (event.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN -> {
                val host = pageHost as DrawLayerParentImpl
                strokeZone.reset()
                // Without a layer container the zone stays reset.
                host.layerContainer?.let {
                    strokeZone.copyFrom(it.restrictZone)
                    strokeZone.matrix.postConcat(transformMatrix.apply { set(host.zoomController.inverseMatrix) })
                }
                startSegment(PenStyle.fromRenderer(pen), strokeZone, false, true)
                brush = if (pen.isPressureSensitive && pen.typeId != 13194139533312L) {
                    LineRenderer(pen.typeId + 1L)
                } else {
                    pen.createBrush(pen.typeId)
                }
                addTouchPoint(event, event.x, event.y, event.pressure, pen, grid)
            }
            android.view.MotionEvent.ACTION_MOVE -> {
                for (i in 0 until event.historySize) {
                    addTouchPoint(event, event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalPressure(i), pen, grid)
                }
                addTouchPoint(event, event.x, event.y, event.pressure, pen, grid)
            }
            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                // A finger in stylus-only mode comes cancelled: the view keeps its touch, so the
                // page's zoom and pan get the rest of the gesture.
                val stroke = brush ?: return event.actionMasked == android.view.MotionEvent.ACTION_CANCEL
                if (event.actionMasked == android.view.MotionEvent.ACTION_UP) {
                    addTouchPoint(event, event.x, event.y, event.pressure, pen, grid)
                }
                stroke.finish(pen, grid, strokeZone)
                brush = null
                commitPendingStroke()
                commitSegment(retained = true, erase = false)
            }
            else -> return brush != null
        }
        CoroutineUtils.invalidate(this)
        return true
    }

    /**
     * On an unlimited canvas the page may be panned anywhere: ink at (x, y), past the page or the grid on any
     * side, gets its tiles (a tile beyond it), and the drawn area grows over it, so it shows and goes into the picture.
     */
    private fun cover(x: Float, y: Float) {
        val grid = tiledCanvas ?: return
        if (!canvas || reach.contains(x, y)) {
            return
        }
        val pad = grid.tileSize
        // Grows reach to the point plus one tile on that side, keeping drawRect's edges elsewhere.
        // For example, with drawRect 0,0,1000,2000, tile 256 and point (-50, 2100), reach becomes
        // -306, 0, 1000, 2356. The initial empty reach contains no point, so the first ink always
        // sets it.
        reach.set(if (x < drawRect.left) x - pad else drawRect.left, if (y < drawRect.top) y - pad else drawRect.top,
            max(drawRect.right, x + pad), max(drawRect.bottom, y + pad))
        drawRect.union(reach)
        // The grid size follows reach's right and bottom, and extend takes its left and top.
        grid.resize(reach.right.toInt(), reach.bottom.toInt())
        grid.extend(reach.left, reach.top)
    }

    private fun addTouchPoint(event: android.view.MotionEvent, x: Float, y: Float, pressure: Float, pen: BaseRenderer, grid: TileGrid) {
        // Each sample goes as a copy into currentSegment keyed by the first pointer id, widens
        // cover and reaches the brush; with no open brush it is dropped.
        val stroke = brush ?: return
        val point = TouchPoint.obtain()
        point.setAll(x, y, 0f, pressure, event.eventTime, 0, pressure, event.size, event.orientation, 0f)
        currentSegment?.add(pen, event.getPointerId(0), TouchPoint.obtainCopy(point))
        cover(x, y)
        stroke.addPoint(point, pen, grid, strokeZone)
    }
}
