/*
 * Gives Room access to action_table. The insert and update adapters and the shared delete
 * statement are built against the same database. The two query methods hand their callables this
 * DAO, and Room runs them. The flow runs its query again whenever action_table is invalidated. The
 * delete runs inside a transaction on Room's coroutine dispatcher.
 */
package checklist.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.motorola.journal.note.checklist.db.ActionDeleteCallable
import com.motorola.journal.note.checklist.db.ActionEntity
import com.motorola.journal.note.checklist.db.ActionQueryCallable
import kotlinx.coroutines.flow.Flow

/** The DAO of action_table; ActionDatabase_Impl creates it. */
class ActionDao(@JvmField val db: RoomDatabase) {
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<ActionEntity>(db) {
        // OR REPLACE makes an entity with an existing action_id overwrite that row; the seven
        // placeholders take entity.values() in column order.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `action_table` (`action_id`,`content`,`create_time`,`last_remind_time`,`handled_time`,`update_time`,`remind_count`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ActionEntity) = SimpleSQLiteQuery.bind(statement, entity.values())
    }

    @JvmField
    val updateAdapter = object : EntityDeletionOrUpdateAdapter<ActionEntity>(db) {
        // OR ABORT stops the statement on a constraint violation, leaving the row unchanged.
        override fun createQuery() =
            "UPDATE OR ABORT `action_table` SET `action_id` = ?,`content` = ?,`create_time` = ?,`last_remind_time` = ?,`handled_time` = ?,`update_time` = ?,`remind_count` = ? WHERE `action_id` = ?"

        // Binds eight values: the seven columns from values() and then actionId again for the
        // WHERE placeholder, so values() must hold exactly seven entries.
        override fun bind(statement: SupportSQLiteStatement, entity: ActionEntity) = SimpleSQLiteQuery.bind(statement, arrayOf(*entity.values(), entity.actionId))
    }

    @JvmField
    val deleteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery() = "DELETE FROM action_table WHERE action_id = ?"
    }

    /**
     * The flow emits the whole table again after each write to action_table; false means the query
     * runs outside a transaction.
     */
    fun getAllActions(): Flow<List<ActionEntity>> = CoroutinesRoom.createFlow(
        db, false, arrayOf("action_table"),
        ActionQueryCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM action_table", 0), 2)
    )

    /**
     * Runs the delete callable for this id inside a transaction and suspends until it finishes.
     */
    suspend fun deleteSelectedActions(id: Long): Int = CoroutinesRoom.execute(db, true, ActionDeleteCallable(this, id))
}
