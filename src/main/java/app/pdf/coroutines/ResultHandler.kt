/*
 * Dispatches a PDF layer action event by kind: 0 opens dialog 3 with ActivityAction kind 0 as its
 * callback, 1 shares, and any other kind saves a copy.
 */
package app.pdf.coroutines

import action.ActionEvent
import androidx.lifecycle.lifecycleScope
import com.motorola.journal.DrawNoteActivity
import kotlinx.coroutines.launch
import com.bumptech.glide.d_2

// Handles an action event of the PDF layer, selected by kind
class ResultHandler(
    val owner: DrawPdfLayer,
    val kind: Int
) : (ActionEvent) -> Unit {

    override fun invoke(item: ActionEvent) {
        when (kind) {
            0 -> {
                (d_2.F(owner.noteView) as DrawNoteActivity).showDialog(3, ActivityAction(owner, 0))
            }
            1 -> {
                // The loading state is set first, and the work runs later in the activity's
                // lifecycle scope, so invoke returns at once.
                owner.setLoading(true)
                (d_2.F(owner.noteView) as DrawNoteActivity).lifecycleScope.launch {
                    resetAndShare(owner)
                }
            }
            else -> {
                owner.setLoading(true)
                (d_2.F(owner.noteView) as DrawNoteActivity).lifecycleScope.launch {
                    savePdfCopy(owner)
                }
            }
        }
    }
}
