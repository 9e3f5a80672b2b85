package pdf.render

import app.di.sync.DrawLayerParent
import app.di.sync.DrawNoteViewModel
import app.pdf.coroutines.DrawPdfLayer
import app.ui.requireParentView
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.pdf.DraftPdfView

/** The PDF view's lazy parts: kind 0 its layer (child of the enclosing container's group), else the note's recorder settings. */
class LayerProvider(private val view: DraftPdfView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val group = view.requireParentView().filterIsInstance<NoteContainer>().first().layer
            DrawPdfLayer(view, group as DrawLayerParent)
        }
        else -> ((d_2.F(view.context) as DrawNoteActivity).viewModel as DrawNoteViewModel).settings
    }
}
