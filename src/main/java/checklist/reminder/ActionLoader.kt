/*
 * Reads all rows of action_table through the action DAO and returns only the actions handled after
 * their last reminder. It returns null if any step throws.
 */
package checklist.reminder

import android.os.CancellationSignal
import android.util.Log
import app.actions.AppScope
import app.ai.AiModelManager
import app.journal.util.LogTags
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.checklist.db.ActionDatabase
import com.motorola.journal.note.checklist.db.ActionEntity
import com.motorola.journal.note.checklist.db.ActionQueryCallable

internal class ActionLoader(private val owner: ChecklistReminderManager) {
    suspend fun run(): List<ActionEntity>? = try {
        val provider = ActionDatabase.instanceLock
        val activity = owner.host.activity as ChecklistNoteActivity
        val actionDao = provider.getActionDatabase(activity).getActionDao()
        val query = AiModelManager.obtainRequest(0, "SELECT * FROM action_table")
        val signal = CancellationSignal()
        val callable = ActionQueryCallable(actionDao, query, 0)
        val iterable = AppScope.query(actionDao.db, signal, callable)
        // The same query result is walked twice, first only to log each row and then to filter it.
        for (action in iterable) {
            val tag = LogTags.callerTag()
            Log.d(tag, "action=" + action)
        }
        // Keeps the actions handled after their last reminder
        val list = ArrayList<ActionEntity>()
        for (item in iterable) {
            val action = item as ActionEntity
            // The comparison is strict: handledTime 5000 with lastRemindTime 3000 is kept, while
            // equal times are dropped.
            if (action.handledTime > action.lastRemindTime) {
                list.add(action)
            }
        }
        list
    } catch (e: Throwable) {
        null
    }
}
