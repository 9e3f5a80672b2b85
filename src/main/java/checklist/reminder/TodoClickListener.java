package checklist.reminder;

import android.content.Context;
import android.view.Display;
import android.view.View;

import com.motorola.journal.note.checklist.ChecklistAdapter;
import com.motorola.journal.note.checklist.ChecklistNote;
import com.motorola.journal.note.checklist.ChecklistNoteActivity;

import java.util.Objects;

import app.swipe2.SwipeTouchHelper;
import holder.RecyclerViewHolder;

public final class TodoClickListener implements View.OnClickListener {
    /**
     * 0 selects the destroy branch, and any other value, here 1, selects the check toggle.
     */
    public final int kind;
    public final ChecklistNote.Todo todo;
    public final TodoViewBinder adapter;
    public final RecyclerViewHolder holder;

    public TodoClickListener(ChecklistNote.Todo todo, TodoViewBinder adapter, RecyclerViewHolder holder) {
        this.kind = 1;
        this.todo = todo;
        this.adapter = adapter;
        this.holder = holder;
    }

    public TodoClickListener(TodoViewBinder adapter, RecyclerViewHolder holder, ChecklistNote.Todo todo) {
        this.kind = 0;
        this.adapter = adapter;
        this.holder = holder;
        this.todo = todo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TodoViewBinder adapter = this.adapter;
                RecyclerViewHolder holder = this.holder;
                ChecklistNote.Todo todo = this.todo;

                ChecklistAdapter chAdapter = adapter.adapter;
                // The cast requires the adapter's provider to be a ChecklistNoteActivity; any
                // other type throws ClassCastException before the display is read.
                Context context = (ChecklistNoteActivity) chAdapter.provider;
                Display display = context.getDisplay();
                // Only react on the default display
                if (display != null && display.getDisplayId() == 0) {
                    TodoViewBinder viewBinder = chAdapter.viewBinder;
                    // While decoration is on, only the holder that the swipe helper holds as its
                    // swap target may be destroyed, and clicks on other rows do nothing.
                    if (viewBinder.decorEnabled) {
                        SwipeTouchHelper helper = viewBinder.itemTouchHelperDecor;
                        if (!Objects.equals(helper.swapTargetViewHolder, holder)) {
                            return;
                        }
                    }

                    todo.onDestroy();
                    return;
                }
                return;
            default:
                ChecklistNote.Todo todo2 = this.todo;
                TodoViewBinder adapter2 = this.adapter;
                RecyclerViewHolder holder2 = this.holder;
                if (todo2.hasContent() || todo2.getEditor().content.length() > 0) {
                    adapter2.toggleCheck(todo2, new ToggleCheckboxAction(holder2));
                    return;
                }
                return;
        }
    }
}
