package checklist.reminder

import android.os.Bundle
import com.motorola.journal.note.checklist.ChecklistNote

class FinishEditAction(
    private val mode: Int, private val todo: ChecklistNote.Todo,
    private val bundle: Bundle?
) :
    (MutableList<*>) -> Unit {
    override fun invoke(todos: MutableList<*>) {
        when (mode) {
            // Mode 0 copies content, link and time from the bundle, with defaults for missing
            // keys, then finishes; a null bundle does nothing. Mode 1 only finishes; other modes
            // do nothing.
            0 -> {
                bundle?.let {
                    todo.editor.apply {
                        content = it.getString("todoContent", "")
                        link = it.getString("todoLink", "")
                        time = it.getLong("todoTime", 0)
                    }
                    todo.onFinishEdit()
                }
            }
            1 -> todo.onFinishEdit()
        }
    }
}
