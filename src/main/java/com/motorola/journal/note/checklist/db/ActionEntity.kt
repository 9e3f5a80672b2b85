package com.motorola.journal.note.checklist.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of `action_table`: the reminder state of a checklist todo, keyed by the todo's id.
 * lastRemindTime is when its reminder last fired and handledTime when the user last acted on the
 * reminder's notification (0 until then).
 */
@Entity(tableName = "action_table")
data class ActionEntity(
    @PrimaryKey @ColumnInfo(name = "action_id") @JvmField var actionId: Long,
    @ColumnInfo(name = "content") @JvmField var content: String?,
    @ColumnInfo(name = "create_time") @JvmField var createTime: Long,
    @ColumnInfo(name = "last_remind_time") @JvmField var lastRemindTime: Long,
    @ColumnInfo(name = "handled_time") @JvmField var handledTime: Long,
    @ColumnInfo(name = "update_time") @JvmField var updateTime: Long,
    @ColumnInfo(name = "remind_count") @JvmField var remindCount: Int,
) {
    fun values(): Array<Any?> = arrayOf(actionId, content, createTime, lastRemindTime, handledTime, updateTime, remindCount)
}
