package checklist.reminder

import app.ui.adapter.RecyclerViewHolder
import kotlinx.coroutines.delay

/**
 * Waits on delay(200L) first, then asks scheduler for the keyboard.
 */
internal class DelayedRefresh(private val scheduler: EditorFocusHelper, private val viewHolder: RecyclerViewHolder) {
    suspend fun run() {
        delay(200L)
        scheduler.showKeyboard(viewHolder)
    }
}
