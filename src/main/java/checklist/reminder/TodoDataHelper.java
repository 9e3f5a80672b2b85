package checklist.reminder;

import android.os.Bundle;
import android.util.Log;

import com.motorola.journal.note.checklist.ChecklistAdapter;
import com.motorola.journal.note.checklist.ChecklistNote;
import com.motorola.journal.note.checklist.EditorListener;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class TodoDataHelper implements EditorListener {
    public List todoSnapshot;
    public final ChecklistAdapter adapter;
    public final TodoChangeObservable changeObservable;
    public final ChecklistNote.Todo anchorTodo;
    /**
     * The first getTodos call runs EditorAccessor, and later calls return the cached value, so
     * every method here works on one shared list.
     */
    public final Lazy todosLazy;
    public final TodoListUpdater diffUpdater;
    public final TodoListUpdater scope;
    public final TodoChangeObservable observable;

    public TodoDataHelper(ChecklistAdapter adapter) {
        this.adapter = adapter;
        this.changeObservable = new TodoChangeObservable();
        // 996 is the id reserved for the anchor todo
        this.anchorTodo = new ChecklistNote.Todo("", 996L, -1L, "", "", false, 0L);
        EditorAccessor todosProvider = new EditorAccessor(this);
        this.todosLazy = LazyKt.lazy(todosProvider);
        this.diffUpdater = new TodoListUpdater(this);
        // scope and observable are second references to the same updater and observable, not
        // separate instances.
        this.scope = this.diffUpdater;
        this.observable = this.changeObservable;
    }

    public static final void removeAnchorIfAllChecked(TodoDataHelper helper) {
        for (ChecklistNote.Todo todo : helper.getTodos()) {
            if (todo.isTodoChecked()) {
                return;
            }
        }
        if (helper.findTodo(996L) != null) {
            ChecklistNote.Todo anchor = helper.findTodo(996L);
            Objects.requireNonNull(anchor);
            if (anchor.getChildren().isEmpty()) {
                ChecklistNote.Todo anchor2 = helper.findTodo(996L);
                if (anchor2 != null) {
                    Log.e("DataHelper", "Remove ANCHOR: calDiff=false", null);
                    anchor2.removeAllChildren();
                    // Deletes with calDiff false, and since deleteTodo uses mask 2 the updater
                    // skips the diff and only applies the removal.
                    helper.deleteTodo(anchor2.getTodoId(), false);
                }
            }
        }
    }

    /**
     * localCheck chooses between checking and unchecking, and remoteCheck becomes calculateDiff
     * because mask 2 leaves bit 0 clear. Listeners are told before the action runs, so they still
     * see the list in its old state.
     */
    public final void checkTodo(long todoId, boolean localCheck, boolean remoteCheck) {
        ChecklistNote.Todo findTodo = findTodo(todoId);
        if (findTodo == null) {
            return;
        }
        Log.e("DataHelper", "CHECK-UNCHECK:target=" + findTodo + ", " + localCheck, null);
        this.changeObservable.notifyCheckChanged(todoId, localCheck);
        TodoListUpdater updater = this.diffUpdater;
        if (localCheck) {
            TodoListUpdater.submitTodosDefault(updater, remoteCheck, new CheckTodoAction(this, findTodo), 2);
        } else {
            TodoListUpdater.submitTodosDefault(updater, remoteCheck, new UncheckTodoAction(this, findTodo), 2);
        }
    }

    public final void deleteTodo(long todoId, boolean calDiff) {
        ChecklistNote.Todo findTodo = findTodo(todoId);
        if (findTodo == null) {
            return;
        }
        Log.e("DataHelper", "DELETE: target=" + findTodo + ", calDiff=" + calDiff, null);
        // Detaches a child from its parent before the removal action runs, so the parent no longer
        // lists it afterwards.
        if (findTodo.hasParent()) {
            ChecklistNote.Todo parent = findTodo(findTodo.getTodoParentId());
            if (parent != null) {
                parent.removeChild(findTodo);
            }
        }
        RemoveTodoAction action = new RemoveTodoAction(findTodo, this, todoId);
        TodoListUpdater.submitTodosDefault(this.diffUpdater, calDiff, action, 2);
    }

    public final ChecklistNote.Todo findTodo(long todoId) {
        Iterator<ChecklistNote.Todo> iterator = getTodos().iterator();
        while (iterator.hasNext()) {
            ChecklistNote.Todo todo = iterator.next();
            if (todo.getTodoId() == todoId) {
                return todo;
            }
        }
        return null;
    }

    /**
     * Returns the index of the anchor, or -1 if there is none; for example, [a, b, anchor, c]
     * gives 2.
     */
    public final int getAnchorPosition() {
        int index = 0;
        for (ChecklistNote.Todo todo : getTodos()) {
            if (todo.getTodoId() == 996L) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public final List<ChecklistNote.Todo> getTodos() {
        return (List<ChecklistNote.Todo>) this.todosLazy.getValue();
    }

    public final void onEditStateChange(long todoId, boolean isEditing) {
        Log.d("DataHelper", "onEditStateChange: target=" + findTodo(todoId) + ", isEditing=" + isEditing);
    }

    public final void onHierarchyStateChange(long childId, long oldParentId, long newParentId) {
        Log.d("DataHelper", "onHierarchyStateChange: child=" + findTodo(childId) + ", oldParent=" + findTodo(oldParentId) + ", newParent=" + findTodo(newParentId));
    }

    public final void onLifeStateChange(long todoId, boolean isAlive) {
        Log.d("DataHelper", "onLifeStateChange:todoId=" + todoId + ", isAlive=" + isAlive);
        if (!isAlive) {
            deleteTodo(todoId, true);
        }
    }

    public final void onTodoUpdate(long todoId, int from, boolean calDiff, Bundle outerInfo) {
        ChecklistNote.Todo findTodo = findTodo(todoId);
        if (findTodo == null) {
            return;
        }
        Log.e("DataHelper", "UPDATE:target=" + findTodo + ", from=" + from + ", calDiff=" + calDiff + ", outerInfo=" + outerInfo, null);
        FinishEditAction updateAction = new FinishEditAction(from, findTodo, outerInfo);
        // Unlike the other paths this passes deepCopy true. The old snapshot then holds copies, so
        // edits that FinishEditAction makes in place show up in the diff as content changes.
        this.diffUpdater.submitTodos(calDiff, true, updateAction);
    }

    public final List<ChecklistNote.Todo> getData() {
        return getTodos();
    }

    public final List<ChecklistNote.Todo> items() {
        return getTodos();
    }

    /** Rows from the anchor on (the checked section) can be neither moved nor displaced; -1: none. */
    public final int itemLimit() {
        return getAnchorPosition();
    }

    /** Where a new todo goes: after the one being edited, else above the checked section, else -1 (append). */
    public final int editingIndex() {
        List<ChecklistNote.Todo> todos = getTodos();
        for (int i = 0; i < todos.size(); i++) {
            if (todos.get(i).getEditor().isEditing) {
                return i + 1;
            }
        }
        return getAnchorPosition();
    }

    public final void updateTodo(long todoId, int from, boolean calDiff, Bundle outerInfo) {
        onTodoUpdate(todoId, from, calDiff, outerInfo);
    }

    public final void removeTodo(long todoId, boolean calDiff) {
        deleteTodo(todoId, calDiff);
    }

    public final void onCheckStateChange(long todoId, boolean isChecked) {
        // Check changes coming from the editor always ask for a diff, because remoteCheck is
        // passed as true.
        checkTodo(todoId, isChecked, true);
    }
}
