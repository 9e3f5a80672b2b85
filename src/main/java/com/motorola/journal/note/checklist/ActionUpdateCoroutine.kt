package com.motorola.journal.note.checklist

import android.os.CancellationSignal
import android.util.Log

import actions.ActionEntity
import actions.ActionQueryCallable
import actions.ActionWriteCallable
import com.motorola.journal.note.checklist.db.ActionDatabase
import dbexec.DbCoroutines
import sqlquery.QueryPool

/**
 * Stamps the current time onto the action with the given id, then closes this activity.
 */
class ActionUpdateCoroutine(private val activity: FakeActivity, private val actionId: Long) {
    suspend fun invoke() {
        val dao = ActionDatabase.getInstance(activity).getActionDao()
        // Look up the action by its id
        val query = QueryPool.acquire(1, "SELECT * FROM action_table WHERE action_id LIKE ?")
        query.bindLong(1, actionId)
        val signal = CancellationSignal()
        val list = DbCoroutines.query(dao.db, signal, ActionQueryCallable(dao, query, 1)) as List<*>
        // Only the first matching row gets a new updateTime; if nothing matches, only an error is
        // logged.
        if (!list.isEmpty()) {
            val entity = list[0] as ActionEntity
            entity.updateTime = System.currentTimeMillis()
            DbCoroutines.write(dao.db, ActionWriteCallable(dao, entity, 1))
        } else {
            Log.e("FakeActivity", "Try to click Notification action button to update Action[id is $actionId] but it " +
                    "not exited in ActionDatabase", null)
        }
        // Runs in both branches, so the task is removed even when the action was not found.
        activity.finishAndRemoveTask()
    }
}
