package checklist.reminder;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.journal.note.checklist.ChecklistNote;

import holder.RecyclerViewHolder;
import p0.c0_2;
import p0.p0_2;

/**
 * Watches touches on the list only to enable or disable the row editor. It never intercepts the
 * touch.
 */
public final class TodoTouchListener implements c0_2 {
    public final TodoViewBinder adapter;

    public TodoTouchListener(TodoViewBinder adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean a(RecyclerView recyclerView, MotionEvent motionEvent) {
        View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        if (view == null) {
            return false;
        }

        View containingItemView = recyclerView.F(view);
        p0_2 viewHolder = containingItemView != null ? recyclerView.N(containingItemView) : null;

        if (viewHolder == null) {
            return false;
        }

        ChecklistNote.Todo findTodo = this.adapter.adapter.todoStore.findTodo(viewHolder.e);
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

        // Always false, so touches reach the rows as usual.
        return false;
    }

    @Override
    public final void e(boolean disallowIntercept) {
    }

    @Override
    public final void c(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
