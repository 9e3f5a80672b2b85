package checklist.reminder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.swipe2.SwipeTouchHelper;
import com.motorola.journal.R;
import com.motorola.journal.note.checklist.ChecklistAdapter;
import com.motorola.journal.note.checklist.ChecklistNote;
import com.motorola.journal.note.checklist.ChecklistNoteActivity;
import com.motorola.journal.note.checklist.DateTimeUtils;
import com.motorola.journal.note.checklist.SwipeDeleteCallback;
import com.motorola.journal.note.checklist.TodoDetailActivity;
import holder.RecyclerViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import viewholder.SpringViewHolder;

/**
 * Puts the todos of the checklist adapter on its list: sets the list up, fills the rows and
 * answers their taps.
 */
public final class TodoViewBinder {
    public final ChecklistAdapter adapter;
    /** True while the item animator moves rows (TodoStateListener). */
    public boolean swipeState;
    /** True once itemTouchHelperDecor swipes and drags the rows. */
    public boolean decorEnabled;
    public SwipeTouchHelper itemTouchHelperDecor;
    /** Cleared when a swiped or dragged row settles (SwipeDeleteCallback.clearView). */
    public boolean isEditing;
    /** Set on every swipe or drag state change (SwipeTouchHelper). */
    public boolean needsRefresh;
    private RecyclerView recyclerView;

    public TodoViewBinder(ChecklistAdapter adapter) {
        this.adapter = adapter;
    }

    public final RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = ((Activity) adapter.provider).findViewById(R.id.list);
        }
        return recyclerView;
    }

    public final RecyclerView recyclerView() {
        return getRecyclerView();
    }

    /** Sets the list up: its rows, their animations and touches, swipe and drag, the divider. */
    public final void attach() {
        RecyclerView view = getRecyclerView();
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setItemAnimator(new TodoStateListener(this, adapter));
        view.addOnItemTouchListener(new TodoTouchListener(this));
        itemTouchHelperDecor = new SwipeTouchHelper(new SwipeDeleteCallback(adapter));
        itemTouchHelperDecor.attachToRecyclerView(view);
        decorEnabled = true;
        view.addItemDecoration(new ChecklistDecoration(adapter));
        view.setAdapter(adapter);
    }

    public final void bind(ChecklistNote.Todo todo, RecyclerViewHolder holder) {
        holder.itemId = todo.getTodoId();
        prepareTodo(todo, holder, null);
        refreshTodo(todo, holder);
        holder.checkBox.setOnClickListener(new TodoClickListener(todo, this, holder));
        holder.checkBox.setOnCheckChangedListener((checkbox, checked) -> {
            if (todo.isTodoChecked() != checked) {
                todo.onCheck(checked);
            }
        });
        holder.background.setOnClickListener(new TodoClickListener(this, holder, todo));
        holder.springIcon.setOnClickListener(v -> toggleCheck(todo, new ToggleSpringAction(todo, holder)));
        holder.detailView.setOnClickListener(v -> openDetail(todo));
        holder.linkView.setOnClickListener(v -> openLink(todo));
    }

    /** Text, check state, time, link and spring of the row; the row of the todo in edit keeps its text. */
    public final void prepareTodo(ChecklistNote.Todo todo, RecyclerViewHolder holder, Object payload) {
        boolean editing = todo.getEditor().isEditing;
        if (!editing) {
            holder.textView.removeTextChangedListener(adapter.swipeState);
            holder.textView.setText(todo.getTodoContent());
        }
        holder.textView.setEnabled(!todo.isTodoChecked());
        holder.checkBox.setChecked(todo.isTodoChecked(), false);
        long time = editing ? todo.getEditor().time : todo.getTodoTime();
        String link = editing ? todo.getEditor().link : todo.getTodoLink();
        holder.setVisible(holder.timeView, time > 0);
        if (time > 0) {
            holder.timeView.setText(DateTimeUtils.formatDateTime(holder.timeView.getContext(), time));
        }
        holder.setVisible(holder.linkView, !link.isEmpty());
        holder.linkView.setText(link);
        holder.setVisible(holder.springIcon, todo.isParent());
        holder.springIcon.setImageResource(todo.isSpring() ? R.drawable.todo_spring_up : R.drawable.todo_spring_down);
        boolean focused = holder.itemId == adapter.swipeState.focusedItemId;
        holder.setFocusedState(holder.focusIndicator, focused);
        holder.setVisible(holder.detailView, focused);
    }

    /** Checked todos are struck through and dimmed. */
    public final void refreshTodo(ChecklistNote.Todo todo, RecyclerViewHolder holder) {
        int flags = holder.textView.getPaintFlags();
        boolean checked = todo.isTodoChecked();
        holder.textView.setPaintFlags(checked ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.textView.setAlpha(checked ? 0.5f : 1f);
    }

    /** The row that gets the focus offers the todo's details. */
    public final void bindFocus(ChecklistNote.Todo todo, RecyclerViewHolder holder, Boolean focused) {
        holder.setVisible(holder.detailView, focused);
    }

    public final void toggleCheck(ChecklistNote.Todo todo, Function0<Unit> action) {
        action.invoke();
    }

    public final void onSpringClick(ChecklistNote.Todo todo, SpringViewHolder holder) {
        todo.setSpring(!todo.isSpring());
        holder.icon.setImageResource(todo.isSpring() ? R.drawable.ic_spring_expand : R.drawable.ic_spring_collapse);
    }

    /**
     * Brings the position into view after the delay; the callback runs on the frame after the
     * scroll, so a row inserted by it is laid out where the scroll left the list.
     */
    public final void scrollTo(int position, long delay, boolean smooth, Function0<Unit> callback) {
        RecyclerView view = getRecyclerView();
        view.postOnAnimationDelayed(() -> {
            if (position >= 0) {
                if (smooth) {
                    view.smoothScrollToPosition(position);
                } else {
                    view.scrollToPosition(position);
                }
            }
            if (callback != null) {
                view.postOnAnimation(callback::invoke);
            }
        }, delay);
    }

    public final void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /** Opens the todo in edit in TodoDetailActivity, which answers with its edits. */
    private void openDetail(ChecklistNote.Todo todo) {
        ChecklistNoteActivity activity = (ChecklistNoteActivity) adapter.provider;
        Bundle bundle = new Bundle(0);
        bundle.putLong("todoId", todo.getEditor().id);
        bundle.putLong("todoTime", todo.getEditor().time);
        bundle.putString("todoContent", todo.getEditor().content);
        bundle.putString("todoLink", todo.getEditor().link);
        Intent intent = new Intent(activity, TodoDetailActivity.class);
        intent.putExtra("ACTIVE_INFO", bundle);
        activity.startActivityLauncher.launch(intent, null);
    }

    /** Opens the link of an unchecked todo, as an https address when it has no scheme. */
    private void openLink(ChecklistNote.Todo todo) {
        if (todo.isTodoChecked()) {
            return;
        }
        String link = todo.getTodoLink();
        try {
            getRecyclerView().getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link.startsWith("https://") || link.startsWith("http://") ? link : "https://" + link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getRecyclerView().getContext(), R.string.link_open_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
