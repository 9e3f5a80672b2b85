/*
 * Produces a value on demand by kind. Kind 0 builds a LocalDoodleLayer for the view, bound to the
 * layer of the first NoteContainer found from its parent view. Any other kind returns the draw
 * settings from the hosting activity's view model.
 */
package app.doodle

import app.di.sync.DrawLayerParent
import app.di.sync.DrawNoteViewModel
import app.ui.requireParentView
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.doodle.LocalDoodleView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class LayerProvider(private val view: LocalDoodleView, private val kind: Int) : Lambda<Any?>(0),
    Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Touches the shared blank segment before the layer is created
                LocalDoodleLayer.emptySegment
                // first() throws if no NoteContainer is found, so the view must sit inside one.
                val layer = view.requireParentView()
                    .filterIsInstance(NoteContainer::class.java).first().layer

                LocalDoodleLayer(view, layer as DrawLayerParent)
            } else -> {
                val activity = d_2.F(view.context) as DrawNoteActivity
                (activity.viewModel as DrawNoteViewModel).settings
            }
        }
    }
}
