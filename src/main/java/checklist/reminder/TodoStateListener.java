package checklist.reminder;

import android.util.Log;

import com.motorola.journal.note.checklist.ChecklistAdapter;
import com.motorola.journal.note.checklist.ChecklistNote;
import com.motorola.journal.note.checklist.ViewHolderColorLogger;

import holder.RecyclerViewHolder;
import p0.p0_2;

public final class TodoStateListener extends p0.m_2 {
    public final TodoViewBinder adapter;
    public final ChecklistCallback noteAdapter;

    public TodoStateListener(TodoViewBinder todoViewBinder, ChecklistAdapter checklistAdapter) {
        this.adapter = todoViewBinder;
        this.noteAdapter = checklistAdapter;
    }

    @Override
    public final void m(p0_2 item) {
        this.adapter.swipeState = false;
    }

    @Override
    public final void q(p0_2 item) {
        this.adapter.swipeState = false;
        // The constructor only accepts a ChecklistAdapter, so this cast always holds.
        ChecklistAdapter checklistAdapter = (ChecklistAdapter) this.noteAdapter;
        if (item instanceof RecyclerViewHolder) {
            RecyclerViewHolder todoViewHolder = (RecyclerViewHolder) item;
            long itemId = todoViewHolder.e;
            ChecklistNote.Todo findTodo = checklistAdapter.todoStore.findTodo(itemId);
            if (findTodo != null) {
                TodoViewBinder todoViewBinder = checklistAdapter.viewBinder;
                todoViewBinder.prepareTodo(findTodo, todoViewHolder, null);
                if (todoViewHolder.checkBox.checked != findTodo.isTodoChecked()) {
                    Object message = new ViewHolderColorLogger(findTodo, item).invoke();
                    String text;
                    // Log.d throws on a null message, so "null" is logged in its place.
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
    public final void n(p0_2 item) {
        this.adapter.swipeState = true;
    }

    @Override
    public final void o(p0_2 item) {
        this.adapter.swipeState = false;
    }

    @Override
    public final void p(p0_2 item) {
        this.adapter.swipeState = true;
    }

    @Override
    public final void r(p0_2 item) {
        this.adapter.swipeState = true;
    }

    @Override
    public final void s(p0_2 item) {
        this.adapter.swipeState = false;
    }

    @Override
    public final void t(p0_2 item) {
        this.adapter.swipeState = true;
    }
}
