package checklist.reminder

import O6.H_2
import app.di.util.e_2

internal class ActionDeleteLauncher(private val owner: LayerParent, private val actionId: Long) {
    suspend fun run() {
        // Errors need no handling here because ActionDeleteTask catches everything itself.
        e_2.h0(H_2.b) {
            ActionDeleteTask(
                owner,
                actionId
            ).run()
        }
    }
}
