/*
 * Sets a page size on the zoom handler of a DrawLayerParentImpl: it calls c_2.k0 on the parent,
 * stores the size, then recomputes bounds at scale 1.
 */
package app.di.sync

import app.draw.zoom.ZoomGestureHandler
import com.bumptech.glide.d_2
import com.bumptech.glide.c_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.NoteType

class PageSizeSetter(private val parent: DrawLayerParent, private val width: Int, private val height: Int) {
    suspend fun setSize() {

        c_2.k0(parent)
        val w: ZoomGestureHandler = (parent as DrawLayerParentImpl).zoomController
        w.pageSize.set(width.toFloat(), height.toFloat())
        val drawNoteActivity =
            d_2.F((w.owner as DrawLayerParentImpl).layerOwner) as DrawNoteActivity
        val noteModel: DrawNoteViewModel = drawNoteActivity.viewModel as DrawNoteViewModel

        // The last argument is false only for merged notes.
        w.updateBounds(1f, w.gestureState, noteModel.noteType !== NoteType.MERGEDNOTE)
    }

}
