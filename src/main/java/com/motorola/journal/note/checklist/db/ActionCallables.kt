package com.motorola.journal.note.checklist.db

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import checklist.dao.ActionDao
import java.util.concurrent.Callable

/**
 * Reads the actions of a query over action_table. Kinds 0 and 1 release the query when done;
 * kind 2 backs a flow, which runs it again on each change, so it is released when collected.
 */
class ActionQueryCallable(private val dao: ActionDao, private val query: RoomSQLiteQuery, private val kind: Int) :
    Callable<List<ActionEntity>> {
    override fun call(): List<ActionEntity> {
        val cursor = query(dao.db, query, false, null)
        try {
            val columns = listOf("action_id", "content", "create_time", "last_remind_time", "handled_time", "update_time", "remind_count")
                .map { getColumnIndexOrThrow(cursor, it) }
            val list = ArrayList<ActionEntity>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    ActionEntity(
                        cursor.getLong(columns[0]), if (cursor.isNull(columns[1])) null else cursor.getString(columns[1]),
                        cursor.getLong(columns[2]), cursor.getLong(columns[3]), cursor.getLong(columns[4]),
                        cursor.getLong(columns[5]), cursor.getInt(columns[6])
                    )
                )
            }
            return list
        } finally {
            cursor.close()
            if (kind != 2) query.release()
        }
    }

    protected fun finalize() {
        if (kind == 2) query.release()
    }
}

/** Writes one action in a transaction: kind 0 inserts it, any other value updates its row. */
class ActionWriteCallable(private val dao: ActionDao, private val action: ActionEntity, private val kind: Int) : Callable<Unit> {
    override fun call() {
        dao.db.runInTransaction {
            if (kind == 0) dao.insertAdapter.insert(action) else dao.updateAdapter.handle(action)
        }
    }
}

/** Deletes the action of the given id in a transaction; returns the rows deleted. */
class ActionDeleteCallable(private val dao: ActionDao, private val actionId: Long) : Callable<Int> {
    override fun call(): Int {
        val statement = dao.deleteStatement.acquire()
        try {
            statement.bindLong(1, actionId)
            return dao.db.runInTransaction(Callable { statement.executeUpdateDelete() })
        } finally {
            dao.deleteStatement.release(statement)
        }
    }
}
