package com.motorola.journal.note.checklist

import com.bumptech.glide.d_2
import com.motorola.journal.note.Extra
import com.motorola.journal.note.NoteSummary
import com.motorola.journal.note.NoteStateBase
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class ChecklistExtra(json: JSONObject? = null, summary: NoteSummary? = null) : Extra {

    companion object {

        /**
         * Sentinel that optLong returns when the millis key is absent, marking an entry that needs
         * the conversion from date parts.
         */
        const val FLAG_TIME_NEED_COMPAT = -1L

        const val TODO_LIST = "todo_list"
        const val TODO_ID = "todo_id"
        const val TODO_PARENT_ID = "todo_parent_id"
        const val TODO_LINK = "todo_link"
        const val TODO_CONTENT = "todo_content"
        const val TODO_IS_CHECKED = "todo_is_checked"
        const val TODO_TIME_MILLIS = "todo_todo_time_millis"
        const val TODO_REMINDER_TIME = "todo_reminder_time"
        const val TODO_PICKED_MONTH = "todo_picked_Month"
        const val TODO_PICKED_AM_OR_PM = "todo_picked_am_or_pm"
        const val TODO_PICKED_DAY = "todo_picked_day"
        const val TODO_PICKED_HOUR = "todo_picked_hour"
        const val TODO_PICKED_MINUTE = "todo_picked_minute"
        const val TODO_PATH = "path"
    }

    val todos = mutableListOf<ChecklistNote.Todo>()

    init {
        val jsonList = json?.optJSONArray(TODO_LIST)
        val array = jsonList?.takeIf { it.length() > 0 }
        if (array != null) {
            val size = array.length()
            for (i in 0 until size) {
                val itemJson = array.optJSONObject(i)
                todos.add(myTodo(itemJson))
            }
        }
    }

    // Older entries stored the reminder as picked date parts instead of millis
    private fun getCompatTime(json: JSONObject): Long {
        var time = json.optLong(TODO_TIME_MILLIS, FLAG_TIME_NEED_COMPAT)
        if (time == FLAG_TIME_NEED_COMPAT) {
            val month = json.optInt(TODO_PICKED_MONTH, 0)
            val am = json.optInt(TODO_PICKED_AM_OR_PM, 0)
            val day = json.optInt(TODO_PICKED_DAY, 0)
            val hour = json.optInt(TODO_PICKED_HOUR, 0)
            val minute = json.optInt(TODO_PICKED_MINUTE, 0)
            // A zero month means no date was picked, so time stays at the sentinel and the method
            // returns 0, which hasReminderTime treats as no reminder.
            if (month != 0) {
                val currentYear = Calendar.getInstance(DateTimeUtils.getGMT8TimeZone()).run {
                    get(Calendar.YEAR)
                }
                // The year comes from the current calendar; for example month 3, day 5, hour 14,
                // minute 30 gives March 5 at 14:30 of this year, parsed into epoch millis.
                val dateStr = "${currentYear}-${month}-${day} ${hour}:${minute}:00}"
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr)
                time = date.time
            }
        }
        return if (time == FLAG_TIME_NEED_COMPAT) {
            0
        } else {
            time
        }
    }

    /**
     * Missing fields fall back to defaults: id 0, parent -1 (no parent, see hasParent), empty
     * content and link, unchecked.
     */
    private fun myTodo(json: JSONObject): ChecklistNote.Todo {
        return ChecklistNote.Todo(
            json.optString(TODO_PATH),
            json.optLong(TODO_ID, 0L),
            json.optLong(TODO_PARENT_ID, -1L),
            json.optString(TODO_CONTENT, ""),
            json.optString(TODO_LINK, ""),
            json.optBoolean(TODO_IS_CHECKED, false),
            getCompatTime(json)
        )
    }

    override fun getOwnerLayer(): Int = 13

    override fun addToHistory() = true

    override fun isBlank() = todos.isEmpty()

    override fun onSaveToJson(json: JSONObject, info: NoteStateBase) {
        val array = JSONArray()
        for (any in todos) {
            array.put(any.toJson())
        }
        json.put(TODO_LIST, array)
    }

    override fun toJson(info: NoteStateBase): JSONObject {
        d_2.n0()
        throw NullPointerException()
    }

    override fun recycle(dir: String) {

    }

    override fun viewPortTransform(factor: Float, scrollY: Int, focusY: Int) {

    }
}
