/*
 * Runs a suspend action immediately when the activity's pendingFocusRefresh flag is set; otherwise
 * it queues the action in pendingCallbacks to run later.
 */
package app.journal.text

import com.motorola.journal.note.text.TextNoteActivity

class RunWhenReadyCoroutine(
    private val activity: TextNoteActivity,
    private val action: suspend () -> Unit,
) {

    suspend fun run() {
        if (activity.pendingFocusRefresh.get()) {
            action()
        } else {
            activity.pendingCallbacks.add(action)
        }
    }
}
