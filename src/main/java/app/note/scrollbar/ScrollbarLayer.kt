/*
 * Acts as a note layer with no content of its own whose only output is scrollbar drawing. A
 * ScrollbarPainter built in init holds the positions. setMargins and transformBounds call its
 * update() after the base class has adjusted the layer. onDraw positions and draws the painter's
 * single drawable twice, once per axis. Only the two touch handlers forward events; the other
 * gesture callbacks return false, and the note loading, saving and element callbacks do nothing.
 */
package app.note.scrollbar

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import app.accountutil.SsoUtils
import app.di.sync.DrawLayer
import app.di.sync.DrawLayerParent
import app.di.sync.DrawNoteViewModel
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.R
import com.motorola.journal.note.BaseLayer
import com.motorola.journal.note.DrawContext
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.NoteElement
import com.motorola.journal.note.NoteRecordable
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.Recyclable
import com.motorola.journal.note.scrollbar.DrawScrollbarsView
import org.koin.core.component.KoinComponent
import java.io.File

/**
 * Overlay layer that draws the horizontal and vertical scrollbars of a [DrawScrollbarsView]
 */
class ScrollbarLayer(
    layerOwner: DrawScrollbarsView,
    override val parent: DrawLayerParent?
) : BaseLayer(
    layerOwner,
    0
), DrawLayer, KoinComponent {

    /**
     * layerOwner is kept typed as NoteContainer; onDraw casts it back to DrawScrollbarsView to
     * read its paddings.
     */
    private val owner: NoteContainer = layerOwner
    /**
     * Tinted in init with the owner's note_full_opaque colour, and refreshed with update()
     * whenever margins or bounds move.
     */
    private val scrollbarPainter: ScrollbarPainter
    override fun getOwner(): NoteContainer = owner

    /**
     * Example: for an UNLIMITEDCANVAS note with frameHeight 2400, setMargins(0, 80, 0, 0) passes a
     * top of 2400 to the base class, while other note types keep 80. The owner must map to a
     * DrawNoteActivity whose viewModel is a DrawNoteViewModel, or a cast throws.
     */
    override fun setMargins(l: Int, t: Int, r: Int, b: Int) {
        // An unlimited canvas passes the frame height instead of the top value
        val minT = if (((d_2.F(owner) as DrawNoteActivity).viewModel as DrawNoteViewModel)
                .noteType == NoteType.UNLIMITEDCANVAS
        ) {
            owner.frameHeight
        } else {
            t
        }
        super.setMargins(l, minT, r, b)
        scrollbarPainter.update()
    }

    /**
     * Returning false leaves flings, and likewise the drags and scrolls below, unconsumed by this
     * layer.
     */
    override fun onFling(event: MotionEvent, e2: MotionEvent?): Boolean {
        return false
    }

    /**
     * Touch events
     */
    override fun onTouch(event: MotionEvent?): Boolean {
        // A null event throws at the !! before anything is forwarded.
        return SsoUtils.forwardTouchHoverEvent(this, event!!)
    }

    override fun onDrag(event: MotionEvent, e2: MotionEvent?): Boolean {
        return false
    }

    override fun onScroll(event: MotionEvent, e2: MotionEvent?): Boolean {
        return false
    }

    /**
     * The layer always reports itself as blank and empty, since it holds no note content.
     */
    override fun isBlank(): Boolean {
        return true
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun onElementChanged(element: NoteElement?, changed: Boolean) {
        // SKIP
    }

    override fun onElementAdded(element: NoteElement?) {
        // SKIP
    }

    override suspend fun loadHeader(header: Note.Header?, lifecycle: LifecycleOwner?) {
        // SKIP
    }

    override suspend fun loadNote (
        note: DrawNote?,
        lifecycle: LifecycleOwner?
    ) {
        // SKIP
    }

    override suspend fun updateNote(note: DrawNote?) {
        // SKIP
    }
    override fun perform() {
        // SKIP
    }

    override fun transformBounds(
        rect: RectF,
        overScrollRect: RectF,
        changes: Int
    ) {
        super.transformBounds(rect, overScrollRect, changes)
        scrollbarPainter.update()
    }

    /**
     * Touch events
     */
    override fun onTouch2(event: MotionEvent?): Boolean {
        return SsoUtils.forwardTouchEvent(this, event!!)
    }

    override fun getWidth(): Int {
        return 12
    }

    override fun getBounds(): RectF {
        // Returns the same RectF instance on every call, so callers share it.
        return bounds
    }

    override fun isHidden(): Boolean {
        return false
    }

    override fun writeSolo(
        drawContext: NoteRecordable?,
        segment: DrawNote?
    ) {

    }

    init {
        scrollbarPainter = ScrollbarPainter(this).apply {
            drawable.setTint(
                layerOwner.requireContext.resources.getColor(
                    R.color.note_full_opaque,
                    layerOwner.requireContext.theme
                )
            )
        }


    }

    private val bounds = RectF()

    /**
     * Draw
     */
    override fun onDraw(canvas: Canvas, context: DrawContext?) {
        with(scrollbarPainter) {
            // Nothing is drawn while the thumb is fully transparent.
            if (drawable.thumbAlpha != 0) {
                val width = viewport.x

                val cR = contentRect

                (when {
                    cR.left < 0 -> -cR.left
                    cR.right > width -> cR.right - width
                    else -> 0
                } + width).let {
                    drawable.setPosition(
                        it, cR.left.coerceAtLeast(0), cR.width(), false
                    )
                }

                with(maxSize) {
                    with(layer) {
                        val inset = inset
                        val view = owner as DrawScrollbarsView
                        // Horizontal bar: a strip of height inset above the bottom padding. The
                        // non-reversed bar ends inset short of the right side, and the reversed
                        // bar starts inset past the end padding, leaving the corner to the
                        // vertical bar.
                        if (isReversed) {
                            thumbBounds.set(
                                view.widthPaddingEnd + inset,
                                y - inset - view.widthPaddingBottom,
                                x - view.widthPaddingStart,
                                y - view.widthPaddingBottom
                            )
                        } else {
                            thumbBounds.set(
                                view.widthPaddingStart,
                                y - inset - view.widthPaddingBottom,
                                x - inset - view.widthPaddingEnd,
                                y - view.widthPaddingBottom
                            )
                        }
                        drawable.bounds = thumbBounds
                    }
                }

                // The one drawable is drawn here and then repositioned and re-bounded for the
                // vertical bar, so each setPosition and bounds assignment must come before its own
                // draw.
                drawable.draw(canvas)

                val height = viewport.y

                val cH = contentRect

                (when {
                    // Same rule vertically: the viewport height plus the overflow above, or else
                    // below.
                    cH.top < 0 -> -cH.top
                    cH.bottom > height -> cH.bottom - height
                    else -> 0
                } + height).let {
                    drawable.setPosition(
                        it, cH.top.coerceAtLeast(0), cH.height(), true
                    )
                }

                with(maxSize) {
                    with(layer) {
                        val inset = inset
                        val view = owner as DrawScrollbarsView
                        // Vertical bar: a column of width inset, placed after the end padding on
                        // the left when reversed and at the right edge otherwise, stopping inset
                        // above the bottom padding.
                        if (isReversed) {
                            barBounds.set(
                                view.heightPaddingEnd,
                                view.heightPaddingTop,
                                view.heightPaddingEnd + inset,
                                y - inset - view.heightPaddingBottom
                            )
                        } else {
                            barBounds.set(
                                x - inset - view.heightPaddingEnd,
                                view.heightPaddingTop,
                                x - view.heightPaddingEnd,
                                y - inset - view.heightPaddingBottom
                            )
                        }
                        drawable.bounds = barBounds
                    }

                }
                drawable.draw(canvas)
            }
        }
    }

    override suspend fun archiveNote(segment: DrawNote?): Any? {
        // No archive value is produced; like getLayers, this returns null.
        return null
    }

    override fun getLayers(): List<Recyclable>? {
        return null
    }

    override suspend fun importNoteFromFile(source: DrawNote?, src: File?) {
        // SKIP
    }

}
