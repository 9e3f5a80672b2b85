package checklist.reminder;

import android.util.Log;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import com.motorola.journal.note.checklist.ChecklistAdapter;
import com.motorola.journal.note.checklist.ChecklistNote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.Result;

public final class TodoListUpdater extends DiffUtil.Callback {
    public final TodoDataHelper dataHelper;
    /**
     * Reused between submissions and cleared at the start of each one that diffs.
     */
    public final ArrayList<ChecklistNote.Todo> oldTodos = new ArrayList<>();
    public List<? extends ChecklistNote.Todo> newTodos = new ArrayList();

    public TodoListUpdater(TodoDataHelper dataHelper) {
        this.dataHelper = dataHelper;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        return Objects.equals(this.oldTodos.get(oldPosition), this.newTodos.get(newPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        return this.oldTodos.get(oldPosition).getTodoId() == this.newTodos.get(newPosition).getTodoId();
    }

    @Override
    public final int getNewListSize() {
        return this.newTodos.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldTodos.size();
    }

    public final void submitTodos(boolean calculateDiff, boolean deepCopy, Function1 action) {
        Object outcome;
        TodoDataHelper helper = this.dataHelper;
        if (calculateDiff) {
            this.oldTodos.clear();
            if (deepCopy) {
                for (ChecklistNote.Todo todo : helper.getTodos()) {
                    this.oldTodos.add(todo.deepCopy());
                }
            } else {
                this.oldTodos.addAll(helper.getTodos());
            }
            // The action runs only after the snapshot is taken, so the diff compares the state
            // before with the state after.
            action.invoke(helper.getTodos());
            this.newTodos = helper.getTodos();
            // Only the diff and the dispatch are guarded; an exception thrown by the action itself
            // reaches the caller.
            try {
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(this);
                ChecklistAdapter adapter = helper.adapter;
                diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
                outcome = Unit.INSTANCE;
            } catch (Throwable error) {
                outcome = kotlin.ResultKt.createFailure(error);
            }
            Throwable failure = (outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null);
            if (failure != null) {
                Log.e("DataHelper", "Update changes failed:new=" + this.newTodos + ", old=" + this.oldTodos, null);
                failure.printStackTrace();
            }
        } else {
            action.invoke(helper.getTodos());
        }
    }

    // Bit 0 of mask selects the default calculateDiff = true
    public static void submitTodosDefault(TodoListUpdater updater, boolean calculateDiff, Function1 action, int mask) {
        // For example, mask 3 forces a diff whatever calculateDiff says, while mask 2 passes
        // calculateDiff through; this path always uses a shallow snapshot.
        boolean diff = (mask & 1) != 0 ? true : calculateDiff;
        updater.submitTodos(diff, false, action);
    }
}
