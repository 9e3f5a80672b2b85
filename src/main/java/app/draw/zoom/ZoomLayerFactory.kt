/*
 * On invoke, kind 0 supplies a new ZoomPercentController tied to the layer of the first
 * NoteViewLayer found among the view's ancestors. Any other kind supplies the zoom state of the
 * DrawNoteViewModel held by the view's DrawNoteActivity.
 */
package app.draw.zoom

import app.di.sync.DrawLayerParent
import app.di.sync.DrawNoteViewModel
import app.util.ancestors
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.NoteViewLayer
import com.motorola.journal.note.zoom.ZoomPercentTextView

// kind 0: สร้าง ZoomPercentController, อื่นๆ: ดึงค่าจาก DrawNoteViewModel ของ DrawNoteActivity
class ZoomLayerFactory(private val view: ZoomPercentTextView, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // first() throws if no ancestor is a NoteViewLayer.
            val layer = ancestors(view).filterIsInstance(NoteViewLayer::class.java).first().layer
            ZoomPercentController(view, layer as DrawLayerParent)
        }
        else -> {
            val activity = d_2.F(view.context)!! as DrawNoteActivity
            (activity.noteViewModel as DrawNoteViewModel).zoomState
        }
    }
}
