/*
 * Combines a drawing page's note layers into one layer group, holding the page height (viewHeight)
 * that setMargins sets and passing the page size on to the doodle data and the zoom handler. Size
 * requests go through ScrollLayer.computeFrameSize and go out as FrameSizeChange events.
 * renderBitmap paints the layers into bitmaps for share images and thumbnails. Unlimited-canvas
 * notes take their own path, scaled into fixed output sizes over the paper background. The
 * recorder observer added in init stays until perform, which also releases the layers.
 * updatePageButtons shows the up, down and add buttons from the visible bounds and runs again
 * after each size, paper or bounds change.
 */
package app.di.sync

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ai.BitmapUtils
import app.coroutine.task.TaskRunner
import app.doodle.TaggedValue
import app.draw.zoom.ZoomGestureHandler
import app.journal.util.JournalLog
import app.layer.Releasable
import app.note.background.BackgroundLayer
import app.note.background.Paper
import app.note.bottommenu.MenuCallbacks
import app.ruler.RestrictZoneProvider
import common.CoroutineUtils
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.R
import com.motorola.journal.note.DrawContext
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.FrameSizeChange
import com.motorola.journal.note.NoteChange
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteLayer
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.RectUnion
import com.motorola.journal.note.doodle.DoodleData
import com.motorola.journal.note.sticky.StickyData
import java.io.File
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DrawLayerParentImpl(@get:JvmName("parentOwner") val layerOwner: NoteContainer) : NoteLayerGroup(layerOwner), DrawLayerParent,
    KoinComponent {
    /** Set before scrollLayer, which reads it while it is built. */
    @JvmField
    val owner2: NoteContainer = layerOwner
    private val scrollLayer = ScrollLayer(this)
    private val canvasSize = PointF()
    /**
     * Output limits in pixels, used only on renderBitmap's unlimited-canvas path: thumbnails are
     * thumbnailWidth square, and share images are capped at maxWidth by maxHeight.
     */
    private val thumbnailWidth = 540
    private val maxWidth = 1080
    private val maxHeight = 2400
    @JvmField
    val zoomController = ZoomGestureHandler(this)
    /**
     * Page height in pixels. It starts at 0 and only setMargins sets it, from its topMargin. It
     * serves as the layer height, the note height and the render height for share images.
     */
    @JvmField var viewHeight = 0
    @JvmField val layerContainer = layerOwner.asView.findViewById<View>(R.id.layer_container) as RestrictZoneProvider
    /**
     * The same instance is added to the recorder in init and removed in perform, so removal
     * matches the registration.
     */
    private val recorderListener = TaggedValue(2, this)
    private val pageUpButton: AppCompatImageView
    private val pageDownButton: AppCompatImageView
    private val pageAddButton: AppCompatImageView
    /**
     * Returned unchanged by layerId.
     */
    private val requestCode = 1001

    /**
     * The three listeners differ only in the index passed: 0 for up, 1 for down and 2 for add.
     */
    init {
        val pageUpBtn = layerOwner.asView.findViewById<View>(R.id.canvas_page_up_button) as AppCompatImageView
        pageUpBtn.setOnClickListener(PageButtonClickListener(this, 0))
        pageUpButton = pageUpBtn

        val pageDownBtn = layerOwner.asView.findViewById<View>(R.id.canvas_page_down_button) as AppCompatImageView
        pageDownBtn.setOnClickListener(PageButtonClickListener(this, 1))
        pageDownButton = pageDownBtn

        val pageAddBtn = layerOwner.asView.findViewById<View>(R.id.canvas_page_add_button) as AppCompatImageView
        pageAddBtn.setOnClickListener(PageButtonClickListener(this, 2))
        pageAddButton = pageAddBtn

        val recorder: NoteRecorder = layerOwner.noteRecorder as NoteRecorder
        recorder.addObserver(recorderListener)
    }

    override fun getKoin(): Koin {
        return e_2.w(this)
    }

    /**
     * True when no layer has content, and also when there are no layers at all.
     */
    override fun isEmpty(): Boolean =
        layers.none { m -> !m.layer.isEmpty }

    // Tallest layer content, limited by the shallowest layer depth, which never counts below the frame height.
    private val layerTypePrecedence: Int
        get() {
            // With no layers there is no content, so the result is 0.
            val maxType: Int = layers.maxOfOrNull { L -> L.layer.layerType } ?: return 0
            // Example: layer depths 800 and 1200 with frameHeight 1000 give minDepth max(800,
            // 1000) = 1000. A largest layerType of 3000 then yields min(3000, 1000) = 1000.
            val minDepth: Int = max(layers.minOf { L -> L.layer.layerDepth }, layerOwner.frameHeight)
            return min(maxType, minDepth)
        }

    /**
     * loadNote uses this value as a floor for the desired page height. updatePageButtons offers a
     * new page only while viewHeight is below it.
     */
    override fun getLayerType(): Int {
            val minZ = layerTypePrecedence
            return minZ
        }

    val layerId: Int
        get() = requestCode

    override fun getLayerWidth(): Int =
        layerOwner.frameWidth

    override fun getLayerHeight(): Int =
        viewHeight

    override suspend fun importNoteFromFile(
        noteContent: NoteContent?,
        file: File?,
    ) {
        noteContent as DrawNote?
    }

    override suspend fun restoreNote(
        noteContent: NoteContent?,
    ) {
        noteContent as DrawNote?
    }

    override suspend fun updateNote(
        noteContent: NoteContent?,
    ): Any? {
        noteContent as DrawNote?
        return null
    }

    /**
     * Archiving a note writes its thumbnail and reports the thumbnail's pixel size.
     */
    override suspend fun archiveNote(
        noteContent: NoteContent?,
        out: File?,
    ): Point {
        return this.writeThumbnail(noteContent as DrawNote?, out)
    }

    override suspend fun exportNoteToFile(
        noteContent: NoteContent?,
    ): List<String> {
        return this.exportShareImage(noteContent as DrawNote?)
    }

    override fun onNoteChanged(change: NoteChange?, note: DrawNote?) {
    }

    override fun setMode(mode: Int) {
    }

    override fun setStyle(style: Int) {
    }

    /**
     * The desired height is the largest of the note's page-size height, the frame height and
     * layerType. Example: a page-size height of 1500, frame height 2000 and layerType 1000 give
     * 2000. With viewHeight at 1800, a FrameSizeWaiter is started.
     */
    suspend fun loadNote(
        note: DrawNote?,
        onSizeReady: (suspend (Int, Int) -> Unit)?,
    ) {
        val owner: NoteContainer = layerOwner
        val point: Point? =
            note?.pageSize(owner.frameWidth, (scrollLayer.layerParent as DrawLayerParentImpl).layerType)
        val frameWidth = owner.frameWidth
        val desiredHeight = max(point?.y ?: 0, max(owner.frameHeight, layerType))
        if (owner.frameWidth != frameWidth || viewHeight != desiredHeight) {
            JournalLog.debug("DrawLayerParentImp", "load not start: wait for desire w/h")
            TaskRunner.runScoped(
                FrameSizeWaiter(this, frameWidth, desiredHeight, owner.frameWidth, viewHeight, null)
            )
        }
        // onSizeReady is called with the frame width and viewHeight read here, whether or not a
        // waiter was started.
        onSizeReady?.invoke(layerOwner.frameWidth, viewHeight)
    }

    /** The page grows under a two-finger pan once the visible part reaches its bottom (the page height). */
    val expandThreshold: Float get() = viewHeight.toFloat()

    fun setCanvasSize(action: Int, extend: Boolean, amount: Int): Boolean = updateFrameSize(action, extend, amount)

    fun updateFrameSize(action: Int, extend: Boolean, amount: Int): Boolean {
        val frameWidth = layerOwner.frameWidth
        val height = viewHeight
        // viewHeight is not changed here. An event goes out only when computeFrameSize returns a
        // size that differs from the current width or height. The result tells the caller whether
        // an event was sent.
        val point = scrollLayer.computeFrameSize(extend, amount)
        val x = point.x
        val changed: Boolean
        if (x == frameWidth && point.y == height) {
            changed = false
        } else {
            CoroutineUtils.dispatchEvent(this, FrameSizeChange(x, point.y, action, amount))
            changed = true
        }
        return changed
    }

    suspend fun exportShareImage(
        note: DrawNote?,
    ): List<String> {
        val activity = d_2.F(layerOwner) as DrawNoteActivity
        // A blocked export yields no file names, not an error.
        if (activity.isExportBlocked) {
            return emptyList()
        }
        // Passing false renders the full page height (viewHeight) instead of the frame height.
        val bitmap = renderBitmap(DrawContext.ShareImage, false)
        val file =
            File(e_2.d(this, NoteType.DRAW.prefix + ".jpg")
            )
        BitmapUtils.saveBitmap(bitmap, file)
        // Only the file name goes back to the caller, not its path.
        return listOf(file.name)
    }

    suspend fun writeThumbnail(
        note: DrawNote?,
        out: File?,
    ): Point {
        // The superclass archive step runs before the emptiness check, so it happens even when no
        // thumbnail is written.
        super.archiveNote(note, out)

        // A layer counts here when it is empty or reports changes. When every layer does, which
        // includes having no layers, nothing is saved and (0, 0) is returned.
        val allEmpty = layers.all { L -> L.layer.isEmpty || L.layer.hasChanges() }
        if (allEmpty) {
            return Point(0, 0)
        }
        var bitmap = renderBitmap(DrawContext.Thumbnail, true)
        // A canvas's thumbnail is its whole square (renderBitmap); the crop, in page pixels, is for pages.
        if (((d_2.F(layerOwner) as DrawNoteActivity).viewModel as DrawNoteViewModel).noteType != NoteType.UNLIMITEDCANVAS) try {
            // The crop keeps the content's vertical span across the full bitmap width and grows it
            // around its centre to at least half the width. Example: width 1080 with content at
            // 100..300 needs height 540. deltaY is (200 - 540) / 2 = -170, giving -70..470, and
            // intersect clips that to 0..470.
            val target = getBounds2()
            target.left = 0f
            target.right = bitmap.width.toFloat()
            if (target.height() < target.width() / 2) {
                val newHeight = target.width() / 2
                val deltaY = (target.height() - newHeight) / 2
                target.inset(0f, deltaY)
            }
            target.intersect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            bitmap = Bitmap.createBitmap(bitmap, target.left.toInt(), target.top.toInt(),
                target.width().toInt(), target.height().toInt())
        } catch (ex: Throwable) {
            CoroutineUtils.handleError(ex)
        }
        BitmapUtils.saveBitmap(bitmap, out)
        return Point(bitmap.width, bitmap.height)
    }

    /**
     * The union of all layer bounds, clamped to the page: 0..frameWidth across and 0..viewHeight
     * down.
     */
    override fun getBounds2(): RectF {
        val bounds = RectF()
        for (m in layers) {
            RectUnion.unionRect(bounds, m.layer.getBounds2())
        }
        if (bounds.left < 0) {
            bounds.left = 0f
        }
        if (bounds.top < 0) {
            bounds.top = 0f
        }
        if (bounds.right > layerOwner.frameWidth) {
            bounds.right = layerOwner.frameWidth.toFloat()
        }
        if (bounds.bottom > viewHeight) {
            bounds.bottom = viewHeight.toFloat()
        }
        return bounds
    }

    override fun setMargins(
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int,
    ) {
        super.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        // leftMargin and topMargin are taken as the layer width and height: viewHeight, the doodle
        // size, the zoom view size and the canvas size (the bounds a canvas is rendered in) all use them.
        viewHeight = topMargin
        canvasSize.set(leftMargin.toFloat(), topMargin.toFloat())
        val activity = d_2.F(layerOwner) as DrawNoteActivity
        val noteModel: DrawNoteViewModel = activity.viewModel as DrawNoteViewModel
        val note: DrawNote? = noteModel.note as DrawNote?
        if (note != null) {
            val doodleData: DoodleData? = note.doodleData()
            if (doodleData != null) {
                doodleData.setLayerWidth(leftMargin)
                doodleData.setLayerHeight(topMargin)
            }
        }
        zoomController.viewSize.set(leftMargin.toFloat(), topMargin.toFloat())
        // The page is as large as the layer: the visible area is clamped to it (nothing else sets it).
        zoomController.contentSize.set(leftMargin.toFloat(), topMargin.toFloat())

        val ownerActivity =
            d_2.F((zoomController.owner as DrawLayerParentImpl).layerOwner) as DrawNoteActivity
        // This runs only after viewSize and contentSize hold the new size. The last argument is
        // false only for merged notes.
        zoomController.updateBounds(1f, zoomController.gestureState,
            (ownerActivity.viewModel as DrawNoteViewModel).noteType != NoteType.MERGEDNOTE)
        // The page height may have changed, so the page buttons are re-evaluated.
        updatePageButtons()
    }

    /**
     * Each layer must be Releasable, or the cast throws before the pending zoom actions are
     * cleared and the observer is removed.
     */
    override fun perform() {
        syncedLayers.clear()
        for (m in layers) {
            (m.layer as Releasable).release()
        }
        zoomController.pendingActions.clear()

        val recorder: NoteRecorder = layerOwner.noteRecorder as NoteRecorder
        recorder.removeObserver(recorderListener)
    }

    fun renderBitmap(context: DrawContext?, thumbnail: Boolean): Bitmap {
        val item: NoteContainer = layerOwner
        val width: Int = item.frameWidth
        // On the page path, thumbnails cover the frame height and other renders cover the whole
        // page height.
        val height = if (thumbnail) item.frameHeight else viewHeight
        val drawNoteActivity = d_2.F(item) as DrawNoteActivity
        val noteModel: DrawNoteViewModel = drawNoteActivity.viewModel as DrawNoteViewModel
        // The source area is the union of the canvas size, the doodle bitmap rect, the layer
        // bounds and the sticky rect. The doodle and sticky data, and the sticky rect, must be
        // non-null here.
        if (noteModel.noteType === NoteType.UNLIMITEDCANVAS) {
            var croppedHeight: Int
            var croppedWidth: Int
            val bounds =
                RectF(0f, 0f, canvasSize.x, canvasSize.y)
            val doodleData: DoodleData? = (noteModel.note as DrawNote?)?.doodleData()
            bounds.union(doodleData!!.bitmapRect)
            bounds.union(getBounds2())
            val contextActivity = d_2.X(item.requireContext)!! as DrawNoteActivity
            val stickyData: StickyData? =
                ((contextActivity.viewModel as DrawNoteViewModel).note as DrawNote?)?.stickyData()
            bounds.union(stickyData!!.stickyRect!!)
            croppedWidth = bounds.width().toInt()
            croppedHeight = bounds.height().toInt()
            // Each side of the source area is capped at the view model's maxSide.
            val maxValue: Int = noteModel.maxSide
            croppedWidth = if (croppedWidth > maxValue) maxValue else croppedWidth
            croppedHeight = if (croppedHeight > maxValue) maxValue else croppedHeight
            val outWidth: Int
            val outHeight: Int
            // Example: a 2000 by 1500 area gives a 1080 by 1500 share image, scaled 0.54 across
            // and 1.0 down. A thumbnail is 540 by 540 whatever the area's shape, so it can be
            // stretched.
            if (thumbnail) {
                outWidth = thumbnailWidth
                outHeight = outWidth
            } else {
                outWidth = if (croppedWidth < maxWidth) croppedWidth else maxWidth
                outHeight = if (croppedHeight < maxHeight) croppedHeight else maxHeight
            }
            val backgroundLayer = CoroutineUtils.findLayerBackground(this, 1) as BackgroundLayer?
            val paper = backgroundLayer?.paper
            var drawable: Drawable? = null
            if (paper != null) {
                drawable = Paper.createDrawable(paper, item.requireContext)
            }
            // This path requires a paper drawable: without a background layer or paper, the
            // non-null assertion throws.
            drawable!!.setBounds(0, 0, outWidth, outHeight)
            val bmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            drawable.draw(canvas)
            val dx = outWidth.toFloat() / croppedWidth
            val dy = outHeight.toFloat() / croppedHeight
            // The area always contains the origin, so its left and top are at most 0. Taking abs
            // shifts the area's corner onto the bitmap origin, in output pixels, before scaling.
            canvas.translate(abs(bounds.left) * dx, abs(bounds.top) * dy)
            canvas.scale(dx, dy)
            val copy = layers.map { holder -> holder.layer }.filter { segment -> !segment.isEmpty }
            for (m in copy) {
                m.draw2(canvas, context)
            }

            return bmp
        }

        // Page path: empty layers are skipped and the rest are drawn at full size, in list order.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val copy = layers.map { holder -> holder.layer }.filter { segment -> !segment.isEmpty }
        for (m in copy) {
            m.draw2(canvas, context)
        }

        // The render is scaled to the frame height, then drawn over the paper on a new bitmap of
        // the same size. Without paper it goes onto a blank bitmap.
        val shrunk = BitmapUtils.scaleToHeight(bmp, item.frameHeight)
        val out = Bitmap.createBitmap(shrunk.width, shrunk.height, shrunk.config!!)
        val canvas2 = Canvas(out)
        val backgroundLayer = CoroutineUtils.findLayerBackground(this, 1) as BackgroundLayer?
        val paper = backgroundLayer?.paper
        if (paper != null) {
            val drawable = Paper.createDrawable(paper, item.requireContext)
            drawable.setBounds(0, 0, shrunk.width, shrunk.height)
            drawable.draw(canvas2)
        }
        canvas2.drawBitmap(shrunk, 0f, 0f, null)

        return out
    }

    /**
     * Unlike renderBitmap, this draws every layer, empty ones included.
     */
    override fun draw2(canvas: Canvas, context: DrawContext?) {
        for (m in layers) {
            m.layer.draw2(canvas, context)
        }
    }

    /**
     * The menu view is looked up by id on every read, not cached.
     */
    val toolbar: MenuCallbacks
        get() {
            val activity = d_2.X(layerOwner.layer.layerOwner.requireContext)!! as DrawNoteActivity
            return activity.findViewById<View>(R.id.high_primary_list) as MenuCallbacks
        }
    val footer: MenuCallbacks
        get() {
            val activity = d_2.X(layerOwner.layer.layerOwner.requireContext)!! as DrawNoteActivity
            return activity.findViewById<View>(R.id.footer_menu_list) as MenuCallbacks
        }
    override fun getToolTypes(): List<Int> {
        return listOf(2, 4, 12, 7, 1, 14, 15)
    }

    /**
     * Each other layer that reports shouldStayOnTop is raised in list order, so a later one ends
     * up above an earlier one. The passed layer is left where it is.
     */
    fun bringOtherLayersToFront(layer: DrawLayer) {
        for (m in layers) {
            val other: NoteLayer = m.layer
            if (other != layer && other.shouldStayOnTop()) {
                other.layerOwner.asView.bringToFront()
            }
        }
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE.
     */
    fun updatePageButtons() {
        val owner: NoteContainer = layerOwner
        val noteModel: DrawNoteViewModel =
            (d_2.F(owner) as DrawNoteActivity).viewModel as DrawNoteViewModel
        var addVisibility = 8
        if (noteModel.noteType != NoteType.UNLIMITEDCANVAS &&
            !(d_2.F(owner) as DrawNoteActivity).isReadOnly
        ) {
            val bounds = visibleBounds
            // Up shows once the visible area starts below the page top. Down shows while the
            // visible bottom is above the page height.
            pageUpButton.setVisibility(if (bounds.top != 0f) 0 else 8)
            pageDownButton.setVisibility(
                if (bounds.bottom < (zoomController.owner as DrawLayerParentImpl).viewHeight) 0 else 8
            )
            // Add shows only when the visible bottom reaches the page end, the page is still below
            // layerType and scrollLayer reports addable pages.
            if (bounds.bottom >= viewHeight) {
                val parent = scrollLayer.layerParent as DrawLayerParentImpl
                if (parent.viewHeight < parent.layerType && scrollLayer.addablePageCount() > 0) {
                    addVisibility = 0
                }
            }
            pageAddButton.setVisibility(addVisibility)
        } else {
            // Unlimited-canvas and read-only notes hide all three buttons.
            pageUpButton.setVisibility(8)
            pageDownButton.setVisibility(8)
            pageAddButton.setVisibility(8)
        }
    }

    override fun onPaperChanged(
        paper: Paper,
    ) {
        CoroutineUtils.dispatch(this) { it.onPaperChanged(paper) }
        // The paper change goes to the child layers first, then the buttons are refreshed.
        this.updatePageButtons()
    }

    override fun transformBounds(
        rect: RectF,
        overScrollRect: RectF,
        dispatchChanges: Int,
    ) {
        super.transformBounds(rect, overScrollRect, dispatchChanges)
        // A change of bounds can move the visible area, so the button visibility is recomputed.
        this.updatePageButtons()
    }

    override fun hasChanges(): Boolean {
        return false
    }

    override fun computeBounds(
        arg0: RectF?,
    ) {
    }

    // The members below are what the zoom, scroll and page parts read on the group.

    @JvmField
    val sizer: ScrollLayer = scrollLayer

    /** The doodle and sticky layers ask the page for the menus by these names. */
    fun menuCallbacks(): MenuCallbacks = footer

    val frame: NoteContainer get() = layerOwner

    val ruler: RestrictZoneProvider? get() = layerContainer

    /** The part of the page that is on screen, in page coordinates. */
    val visibleBounds: RectF get() = com.bumptech.glide.c_2.u0(zoomController)

    val context: NoteContainer get() = layerOwner

    /** The frame changed size: the page keeps its height but follows the new width. */
    fun onFrameSizeChanged() {
        val width = layerOwner.frameWidth
        // Sizes with a zero width or zero frame height are ignored.
        if (width > 0 && layerOwner.frameHeight > 0) {
            // Example: viewHeight 3000 with a 1080 by 2000 frame gives setMargins(1080, 3000), so
            // the page keeps its height. A page shorter than the frame grows to the frame height.
            val height = maxOf(viewHeight, layerOwner.frameHeight)
            setMargins(width, height, 0, 0)
            // The event is sent after setMargins has updated viewHeight, the doodle size and the
            // zoom sizes.
            CoroutineUtils.dispatch(this, FrameSizeChange(width, height, 0, 0))
        }
    }

    fun undo() {
        com.motorola.journal.note.NoteActionFunction(0, this, true).invoke()
    }

    fun redo() {
        com.motorola.journal.note.UndoAvailabilityCheck(this, 1).invoke()
    }

    override fun draw3(noteRecordable: com.motorola.journal.note.NoteRecordable, drawNote: DrawNote) {}

    override fun getNoteWidth(): Int = layerWidth

    override fun getNoteHeight(): Int = viewHeight

    /** Nothing of the group itself is prepared before a save. */
    override suspend fun archiveNote(note: NoteContent?): Any? = Unit

    /** The frame the page is shown in, and the page height. */
    val frameView: NoteContainer get() = layerOwner

    val pageHeight: Int get() = viewHeight

    /** The page's zoom (its owner and visible bounds) and the page content height (e_2.y). */
    val viewport: app.draw.zoom.ZoomGestureHandler get() = zoomController

    val contentHeight: Float get() = viewHeight.toFloat()

    /** updateFrameSize under the name the Java callers use (width, extend, height). */
    fun updateSizeIfChanged(width: Int, extend: Boolean, amount: Int): Boolean = updateFrameSize(width, extend, amount)
}
