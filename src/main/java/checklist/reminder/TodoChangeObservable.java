package checklist.reminder;

import android.database.Observable;

import com.motorola.journal.note.checklist.ChecklistNote;

import java.util.List;

public final class TodoChangeObservable extends Observable<TodoChangeListener> {
    public final void notifyCheckChanged(long todoId, boolean isChecked) {
        List<TodoChangeListener> list = this.mObservers;
        for (TodoChangeListener listener : list) {
            listener.onCheckChanged(todoId, isChecked);
        }
    }

    public final void notifyTodoReplaced(ChecklistNote.Todo oldTodo, ChecklistNote.Todo newTodo) {
        List<TodoChangeListener> list = this.mObservers;
        for (TodoChangeListener listener : list) {
            listener.onTodoReplaced(oldTodo, newTodo);
        }
    }

    public final void notifyStateChanged(long todoId, boolean isAlive) {
        List<TodoChangeListener> list = this.mObservers;
        for (TodoChangeListener listener : list) {
            listener.onStateChanged(todoId, isAlive);
        }
    }

    public final void addChangeListener(TodoChangeListener listener) {
        // Skips a listener that is already registered, because registerObserver throws
        // IllegalStateException on a duplicate.
        if (!this.mObservers.contains(listener)) {
            registerObserver(listener);
        }
    }

    public final void notifyChange(long todoId, boolean isAlive) {
        notifyStateChanged(todoId, isAlive);
    }
}
