package checklist.reminder

import app.ui.adapter.RecyclerViewHolder
import com.bumptech.glide.e_2

/**
 * Waits on e_2.n(200L) first, then asks scheduler for the keyboard.
 */
internal class DelayedRefresh(private val scheduler: EditorFocusHelper, private val viewHolder: RecyclerViewHolder) {
    suspend fun run() {
        e_2.n(200L)
        scheduler.showKeyboard(viewHolder)
    }
}
