package checklist.reminder

import android.os.CancellationSignal
import android.util.Log
import app.actions.AppScope
import app.ai.AiModelManager
import com.motorola.journal.note.checklist.db.ActionDatabase
import com.motorola.journal.note.checklist.db.ActionEntity
import com.motorola.journal.note.checklist.db.ActionQueryCallable
import com.motorola.journal.note.checklist.db.ActionWriteCallable
import com.motorola.journal.note.checklist.helper.`ReminderHelper$TodoReminderWorker` as TodoReminderWorker

internal class ReminderActionSaver(private val worker: TodoReminderWorker, private val targetId: Long, private val content: String) {
    suspend fun run() {
        val provider = ActionDatabase.instanceLock
        val actionDao = provider.getActionDatabase(worker.context).getActionDao()
        val query = AiModelManager.obtainRequest(1, "SELECT * FROM action_table WHERE action_id LIKE ?")
        // Binds targetId to the single placeholder at index 1, since SQLite parameter indices
        // start at 1.
        query.bindLong(1, targetId)
        val signal = CancellationSignal()
        val callable = ActionQueryCallable(actionDao, query, 1)
        val list = AppScope.query(actionDao.db, signal, callable)
        Log.d("ReminderHelper", "doWork[1]: foundAction:" + list)
        // An empty result is the only case that creates a row, so repeated reminders for one id
        // update instead of inserting.
        if (list.isEmpty()) {
            Log.d("ReminderHelper", "doWork[2]: Db has no record, insert new")
            val now = System.currentTimeMillis()
            // now and remindTime come from two separate clock reads, so they can differ by a few
            // milliseconds.
            val remindTime = System.currentTimeMillis()
            val action = ActionEntity(targetId, content, now, remindTime, 0L, 0L, 1)
            val insertCallable =
                ActionWriteCallable(actionDao, action, 0)
            AppScope.execute(actionDao.db, insertCallable)
        } else {
            val action = list.get(0) as ActionEntity
            // Only the first matching row changes, and any further rows for the same id are left
            // untouched: a count of 2 becomes 3.
            action.remindCount = action.remindCount + 1
            action.lastRemindTime = System.currentTimeMillis()
            action.content = content
            Log.e("ReminderHelper", "doWork[3]: Db has this record, update: action=" + action, null)
            AppScope.execute(
                actionDao.db,
                ActionWriteCallable(actionDao, action, 1)
            )
        }
    }
}
