package checklist.reminder

import holder.RecyclerViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits on delay(200L) first, then asks scheduler for the keyboard.
 */
internal class DelayedRefresh(private val scheduler: EditorFocusHelper, private val viewHolder: RecyclerViewHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        EditorFocusHelper.showKeyboard(viewHolder)
    }
}
