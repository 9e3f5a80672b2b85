package checklist.reminder;

import android.util.Log;

import com.motorola.journal.note.checklist.ChecklistAdapter;
import com.motorola.journal.note.checklist.ChecklistCallback;
import com.motorola.journal.note.checklist.ChecklistNote;
import com.motorola.journal.note.checklist.ViewHolderColorLogger;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import holder.RecyclerViewHolder;

public final class TodoStateListener extends DefaultItemAnimator {
    public final TodoViewBinder adapter;
    public final ChecklistCallback noteAdapter;

    public TodoStateListener(TodoViewBinder todoViewBinder, ChecklistAdapter checklistAdapter) {
        this.adapter = todoViewBinder;
        this.noteAdapter = checklistAdapter;
    }

    @Override
    public final void onAddFinished(RecyclerView.ViewHolder item) {
        this.adapter.swipeState = false;
    }

    @Override
    public final void onMoveFinished(RecyclerView.ViewHolder item) {
        this.adapter.swipeState = false;
        // noteAdapter is stored as a ChecklistCallback but cast back to ChecklistAdapter, which
        // holds because the constructor only accepts a ChecklistAdapter.
        ChecklistAdapter checklistAdapter = (ChecklistAdapter) this.noteAdapter;
        if (item instanceof RecyclerViewHolder) {
            RecyclerViewHolder todoViewHolder = (RecyclerViewHolder) item;
            long itemId = todoViewHolder.getItemId();
            ChecklistNote.Todo findTodo = checklistAdapter.todoStore.findTodo(itemId);
            if (findTodo != null) {
                TodoViewBinder todoViewBinder = checklistAdapter.viewBinder;
                todoViewBinder.prepareTodo(findTodo, todoViewHolder, null);
                if (todoViewHolder.checkBox.checked != findTodo.isTodoChecked()) {
                    Object message = new ViewHolderColorLogger(findTodo, item).invoke();
                    String text;
                    // If the logger returns null, or an object whose toString is null, the literal
                    // text null is logged.
                    if (message == null || (text = message.toString()) == null) {
                        text = "null";
                    }
                    Log.d("ChecklistAdapter", text);
                    todoViewBinder.refreshTodo(findTodo, todoViewHolder);
                }
            }
        }
    }

    @Override
    public final void onAddStarting(RecyclerView.ViewHolder item) {
        this.adapter.swipeState = true;
    }

    @Override
    public final void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
        this.adapter.swipeState = false;
    }

    @Override
    public final void onChangeStarting(RecyclerView.ViewHolder item, boolean oldItem) {
        this.adapter.swipeState = true;
    }

    @Override
    public final void onMoveStarting(RecyclerView.ViewHolder item) {
        this.adapter.swipeState = true;
    }

    @Override
    public final void onRemoveFinished(RecyclerView.ViewHolder item) {
        this.adapter.swipeState = false;
    }

    @Override
    public final void onRemoveStarting(RecyclerView.ViewHolder item) {
        this.adapter.swipeState = true;
    }
}
