/*
 * Marks one stored action as handled and then closes the activity. It runs as a coroutine body. It
 * reads the action by id through Room, stamps handledTime with the current time and writes the row
 * back.
 */
package com.motorola.journal.note.checklist

import android.os.CancellationSignal
import android.util.Log

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.motorola.journal.note.checklist.db.ActionEntity
import com.motorola.journal.note.checklist.db.ActionQueryCallable
import com.motorola.journal.note.checklist.db.ActionWriteCallable
import com.motorola.journal.note.checklist.db.ActionDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Extending a suspend function type lets an instance be passed directly as a coroutine block.
 */
class ActionUpdateCoroutine(private val activity: FakeActivity, private val actionId: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = ActionDatabase.instanceLock.getActionDatabase(activity).getActionDao()
        // Look up the action by its id
        val query = RoomSQLiteQuery.acquire("SELECT * FROM action_table WHERE action_id LIKE ?", 1)
        query.bindLong(1, actionId)
        val signal = CancellationSignal()
        // The read runs outside a transaction and carries a cancellation signal; only the first
        // element of the returned list is used.
        val list = CoroutinesRoom.execute(dao.db, false, signal, ActionQueryCallable(dao, query, 1)) as List<*>
        if (!list.isEmpty()) {
            val entity = list[0] as ActionEntity
            entity.handledTime = System.currentTimeMillis()
            // The write runs inside a transaction and stores the entity with its new handledTime.
            CoroutinesRoom.execute(dao.db, true, ActionWriteCallable(dao, entity, 1))
        } else {
            Log.e("FakeActivity", "Try to click Notification action button to update Action[id is $actionId] but it " +
                    "not exited in ActionDatabase", null)
        }
        // This runs in both branches, so the task is removed whether or not the action was found.
        activity.finishAndRemoveTask()
    }
}
