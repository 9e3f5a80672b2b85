package stickycore

import app.di.sync.DrawLayerParent
import app.di.sync.DrawNoteViewModel
import app.ui.requireParentView
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.sticky.StickyContainer
import org.koin.core.parameter.parametersOf

/** Companion holder of StickySegment (no members). */
class StickySegmentHelper

/**
 * The sticky view's lazy parts: kind 0 the parameters its layer is built from (the view and the
 * layer group of the enclosing container), any other kind the note's recorder.
 */
class StickyLayerProvider(private val view: StickyContainer, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val group = view.requireParentView().filterIsInstance<NoteContainer>().first().layer
            parametersOf(view, group as DrawLayerParent)
        }
        else -> ((d_2.F(view.context) as DrawNoteActivity).viewModel as DrawNoteViewModel).settings
    }
}
