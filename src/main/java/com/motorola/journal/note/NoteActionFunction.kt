/*
 * Bundles several editing and UI actions into one callable whose behaviour is picked by an integer
 * type. Type 0 undoes the newest record of a note layer group, 1 builds a focus-state log message,
 * 2 lays out the bottom toolbar for its expanded or collapsed state, and any other type fades a
 * ruler view. invoke handles type 2 itself and hands every other type to performAction. The state
 * flag means something different in each case.
 */
package com.motorola.journal.note

import android.view.ViewGroup
import anim.EndActionRunnable
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.ruler.RulerView
import app.di.sync.DrawLayerParentImpl
import checklist.reminder.EditorFocusHelper
import app.views.CursorQueries
import app.ruler.RulerRunnable
import common.CoroutineUtils

/**
 * instance must be of the class the chosen branch casts to, otherwise the cast throws
 * ClassCastException.
 */
internal class NoteActionFunction(
    private val type: Int,
    private val instance: Any?,
    private val state: Boolean
) : () -> Any? {

    /**
     * Shortcut for type 1, the focus log message.
     */
    constructor(status: Boolean, focusHelper: EditorFocusHelper): this(1, focusHelper, status)

    private fun performAction(): Any? {
        when (type) {
            0 -> {
                val layerGroup = instance as NoteLayerGroup
                val focusService = (layerGroup as DrawLayerParentImpl).owner
                // peekFirst reads the newest done record without removing it; an empty history
                // yields null and nothing changes.
                val undoRecord = (focusService.getNoteRecorder() as UndoRecorder).history.done.peekFirst()
                if (undoRecord != null) {
                    // apply the newest record to the layer that owns it
                    val layer = CoroutineUtils.findLayer(layerGroup, undoRecord.ownerLayer)
                    if (layer != null) {
                        // The layer is updated before the history is touched, whether or not the
                        // pop below happens.
                        layer.updateSegment(undoRecord, state)
                        val noteRecorder = focusService.getNoteRecorder() as UndoRecorder
                        val history = noteRecorder.history
                        // Records down to floorIndex are never popped. With 3 done records and
                        // floorIndex 1, 2 > 1 pops one; with 2 left, 1 > 1 stops.
                        if (history.done.size - 1 > history.floorIndex) {
                            val record = history.done.pop()
                            // The popped record moves to the undone stack only when state is true;
                            // with state false it leaves done and is not kept.
                            if (record != null && state) {
                                noteRecorder.onRecordUndone(record)
                                val undone = history.undone
                                undone.push(record)
                                // The undone stack is capped at maxSize by dropping the entry at
                                // the end opposite to where push adds.
                                if (undone.size > noteRecorder.maxSize) {
                                    undone.removeLast()
                                }
                                noteRecorder.dispatchRecordChanged(record, true)
                            }
                        }
                        CoroutineUtils.refreshLayers(layerGroup)
                    }
                }
                // Returns the peeked record, or null when there was none; a failed layer lookup
                // still returns it.
                return undoRecord
            }

            1 -> {
                val focusHelper = instance as EditorFocusHelper
                return "onWindowFocusChanged: hasFocus=" + state + ", focusedVH=" + focusHelper.focusedViewHolder +
                        ", focusedId=" + focusHelper.focusedItemId + ", IME=" + (focusHelper.lastSelection > 0)
            }
            else -> {
                (instance as RulerView).apply {
                    // Cancelling first lets the new 150 ms fade start from the current alpha
                    // instead of competing with a running one.
                    animate().cancel()
                    animate().alpha(if (state) 1f else 0f)
                        .setDuration(150)
                        .withStartAction(RulerRunnable(this, 1))
                        .withEndAction(EndActionRunnable(2, this, state)).start()
                }
            }
        }
        // Type 0 and type 1 return earlier; only the ruler branch reaches this Unit.
        return Unit
    }

    override fun invoke(): Any? {
        when (type) {
            2 -> {
                val bottomToolBar = instance as BottomToolBar
                val expanded = state
                // Expanded sets the background to full width with bgColor, and collapsed sets it
                // to zero width with color.
                val widthPercent = if (expanded) 1.0f else 0.0f
                bottomToolBar.toolbarBackground.widthPercent = widthPercent
                bottomToolBar.toolbarBackground
                    .setBackgroundColor(if (expanded) bottomToolBar.bgColor else bottomToolBar.color)
                val iterator = CursorQueries.childViews(bottomToolBar.recyclerView).iterator()
                // Each child returned by childViews is reset to its rest position and full
                // opacity, so no animation offset is left behind.
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.translationX = 0.0f
                    view.translationY = 0.0f
                    view.alpha = 1.0f
                }
                val collapsed = !state
                // 4 is INVISIBLE and 0 is VISIBLE. The recycler shows when expanded and the
                // container when collapsed, and the hidden view keeps its layout space.
                bottomToolBar.recyclerView
                    .setVisibility(if (collapsed) 4 else 0)
                bottomToolBar.container.setVisibility(if (collapsed) 0 else 4)
                bottomToolBar.container.translationX = 0.0f
                bottomToolBar.container.translationY = 0.0f
                bottomToolBar.container.alpha = 1.0f
                val fullWidth = state
                val layoutParams = bottomToolBar.layoutParams as ViewGroup.LayoutParams
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; setLayoutParams is called so that the
                // new width takes effect.
                layoutParams.width = if (fullWidth) -1 else -2
                bottomToolBar.setLayoutParams(layoutParams)
                return Unit
            }

            else -> {
                return performAction()
            }
        }
    }
}
