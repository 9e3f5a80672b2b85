package checklist.reminder;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.journal.note.checklist.ChecklistNote;

import holder.RecyclerViewHolder;

public final class TodoTouchListener implements RecyclerView.OnItemTouchListener {
    public final TodoViewBinder adapter;

    public TodoTouchListener(TodoViewBinder adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        if (view == null) {
            return false;
        }

        View containingItemView = recyclerView.findContainingItemView(view);
        RecyclerView.ViewHolder viewHolder = containingItemView != null ? recyclerView.getChildViewHolder(containingItemView) : null;

        if (viewHolder == null) {
            return false;
        }

        ChecklistNote.Todo findTodo = this.adapter.adapter.todoStore.findTodo(viewHolder.getItemId());
        if (findTodo == null) {
            return false;
        }
        if (!(viewHolder instanceof RecyclerViewHolder)) {
            return false;
        }
        RecyclerViewHolder todoViewHolder = (RecyclerViewHolder) viewHolder;

        // Checked todos cannot be edited
        boolean enabled = !findTodo.isTodoChecked();
        todoViewHolder.editView.setEnabled(enabled);

        // Always returns false, so the RecyclerView and its children still receive the event, and
        // this listener only adjusts the edit view's state.
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
