/*
 * Deletes one stored action by its id. It opens the action DAO through ActionDatabase, using the
 * owner's host activity, then wraps the DAO and id in an ActionDeleteCallable that
 * AppScope.execute runs against the DAO's database.
 */
package checklist.reminder

import android.util.Log
import app.actions.AppScope
import app.journal.util.LogTags
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.checklist.db.ActionDatabase
import com.motorola.journal.note.checklist.db.ActionDeleteCallable

internal class ActionDeleteTask(private val owner: ChecklistReminderManager, private val actionId: Long) {
    suspend fun run() {
        try {
            val provider = ActionDatabase.instanceLock
            val activity = owner.host.activity as ChecklistNoteActivity
            val actionDao = provider.getActionDatabase(activity).getActionDao()
            val deleteCallable = ActionDeleteCallable(actionDao, actionId)
            AppScope.execute(actionDao.db, deleteCallable)
        } catch (e: Throwable) {
            val tag = LogTags.callerTag()
            Log.e(tag, "delete action failed: id=" + actionId, null)
            e.printStackTrace()
        }
    }
}
