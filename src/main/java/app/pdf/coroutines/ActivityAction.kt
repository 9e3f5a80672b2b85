/*
 * Runs one DrawPdfLayer action chosen by kind when invoked; ResultHandler passes kind 0 as a
 * dialog callback.
 */
package app.pdf.coroutines

import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.pdf.PdfView
import com.bumptech.glide.d_2

// Actions and lazily read values of a DrawPdfLayer, selected by kind
class ActivityAction(
    val owner: DrawPdfLayer,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Turns off saving before calling onDismiss, then returns Unit so this branch also yields
        // a value.
        0 -> {
            (d_2.F(owner.noteView) as DrawNoteActivity).menuController.setSaveEnabled(false)
            owner.onDismiss.invoke()
            Unit
        }
        1 -> owner.pdfRenderer?.document
        2 -> owner.pdfView.pdfFile
        else -> owner.noteView as PdfView
    }
}
