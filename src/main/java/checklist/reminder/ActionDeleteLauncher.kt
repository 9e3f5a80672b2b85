/*
 * Hands Dispatchers.IO and a block that builds and runs an ActionDeleteTask for the owner and
 * actionId to e_2.h0.
 */
package checklist.reminder

import kotlinx.coroutines.Dispatchers
import app.di.util.e_2

internal class ActionDeleteLauncher(private val owner: ChecklistReminderManager, private val actionId: Long) {
    suspend fun run() {
        e_2.h0(Dispatchers.IO) {
            ActionDeleteTask(
                owner,
                actionId
            ).run()
        }
    }
}
