package checklist.reminder;

import com.motorola.journal.note.checklist.ChecklistNote;

public interface TodoChangeListener {
    boolean onCheckChanged(long todoId, boolean isChecked);

    boolean onStateChanged(long todoId, boolean isAlive);

    boolean onTodoReplaced(ChecklistNote.Todo oldTodo, ChecklistNote.Todo newTodo);
}
