package app.ui

import android.view.View
import com.motorola.journal.R
import com.motorola.journal.note.NoteHeaderController
import com.motorola.journal.note.checklist.TodoDetailActivity

class FocusChangeHandler(
    val kind: Int,
    val target: Any,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            2 -> {
                val noteHeaderController = target as NoteHeaderController
                noteHeaderController.setSearchVisible(hasFocus)
            }
            else -> {
                val todoDetailActivity = target as TodoDetailActivity
                // The parent, not the focused view, is recoloured, and the cast throws if the
                // parent is not a View.
                val editTextContainerView = view.parent as View
                if (hasFocus) {
                    editTextContainerView.setBackgroundColor(
                        todoDetailActivity.getColor(R.color.todo_item_bg_normal)
                    )
                } else {
                    editTextContainerView.setBackgroundColor(
                        todoDetailActivity.getColor(R.color.todo_item_bg)
                    )
                }
            }
        }
    }
}
