/*
 * Lazily builds a focus log message with the holder's itemId: kind 0 means focus gained, and any
 * other value means focus lost.
 */
package checklist.reminder

import holder.RecyclerViewHolder

internal class FocusViewHolderLog(private val holder: RecyclerViewHolder, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> "handleGetFocusViewHolder: id=${holder.itemId}"
        else -> "handleLostFocusViewHolder: id=${holder.itemId}"
    }
}
