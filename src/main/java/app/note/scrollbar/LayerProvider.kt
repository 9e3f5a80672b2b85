/*
 * Supplies on demand, as a no-argument function, either a new ScrollbarLayer for a
 * DrawScrollbarsView (mode 0) or the settings of the hosting DrawNoteViewModel (any other mode).
 */
package app.note.scrollbar

import app.di.sync.DrawLayerParent
import app.di.sync.DrawNoteViewModel
import app.view.ViewFinder
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.scrollbar.DrawScrollbarsView
import kotlin.jvm.internal.Lambda

class LayerProvider(
    val view: DrawScrollbarsView, val mode: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when(mode) {
            0 -> {
                // The layer of the nearest enclosing note container is the parent of the scrollbar layer
                val layer = ViewFinder.ancestors(view).filterIsInstance(NoteContainer::class.java).first().layer
                ScrollbarLayer(
                    view, layer as DrawLayerParent
                )
            }
            else -> {
                // The value returned for the view's context must be non-null and a
                // DrawNoteActivity, or the !! or the cast throws.
                val activity = d_2.F(view.context)!!
                ((activity as DrawNoteActivity).viewModel as DrawNoteViewModel).settings
            }
        }
    }

}
