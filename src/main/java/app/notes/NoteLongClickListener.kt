/*
 * Handles a long press on a note row and starts selection mode. The first long press starts a
 * support action mode backed by a SelectionActionModeCallback. Every long press then adds the
 * note's id to the fragment's selection, redraws that row and reports the change. The handler
 * always returns true, so the long press is consumed.
 */
package app.notes

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import model.NoteMetadata
import app.ui2.NoteViewHolder
import com.bumptech.glide.d_2
import com.motorola.journal.fragment.BaseFragment

class NoteLongClickListener(
    private val fragment: BaseFragment,
    private val view: View,
    private val noteMetadata: NoteMetadata,
    private val selectionHandler: NoteListAdapter,
    private val holder: NoteViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return run {
            with(fragment) {
                with(view) {
                    // Only one action mode is kept. Long presses while it is open just add more
                    // notes.
                    if (actionMode == null) {
                        actionMode =
                            (d_2.F(context) as AppCompatActivity).startSupportActionMode(
                                SelectionActionModeCallback(fragment)
                            )
                    }
                    selectedIds.add(noteMetadata.id)
                    with(selectionHandler) {
                        notifyItemChanged(holder.absoluteAdapterPosition)
                        with(BaseFragment) { fragment.onSelectionChanged(holder.absoluteAdapterPosition) }
                    }
                }
            }
            true
        }
    }
}
