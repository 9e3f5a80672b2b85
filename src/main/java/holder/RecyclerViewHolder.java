package holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.swipe2.SwipeViewHolder;
import com.motorola.journal.R;
import com.motorola.journal.note.checklist.widget.CuteCheckbox;
import com.motorola.journal.note.checklist.widget.IconEditText;
import com.motorola.journal.note.checklist.widget.IconTextView;

/**
 * A todo row of the checklist (entry_peek_checklist_item). The code reaches one view under
 * several names: the text field, the check box, the focus mark and the sliding content.
 */
public final class RecyclerViewHolder extends RecyclerView.ViewHolder implements SwipeViewHolder {
    /** The id of the bound todo, kept by the view binder. */
    public long itemId = RecyclerView.NO_ID;
    public final IconEditText textView;
    public final IconEditText editText;
    public final IconEditText editView;
    public final CuteCheckbox checkBox;
    public final CuteCheckbox checkbox;
    public final ImageView springIcon;
    public final ImageView detailView;
    public final View focusTarget;
    public final View focusIndicator;
    public final IconTextView timeView;
    public final IconTextView linkView;
    public final View swipeContent;
    public final View foreground;
    public final View deleteLayout;
    public final View background;

    public RecyclerViewHolder(View view) {
        super(view);
        textView = view.findViewById(R.id.todo_text);
        editText = textView;
        editView = textView;
        checkBox = view.findViewById(R.id.todo_check);
        checkbox = checkBox;
        springIcon = view.findViewById(R.id.todo_spring);
        detailView = view.findViewById(R.id.todo_detail);
        focusTarget = view.findViewById(R.id.focus_indicator);
        focusIndicator = focusTarget;
        timeView = view.findViewById(R.id.todo_time);
        linkView = view.findViewById(R.id.todo_link);
        swipeContent = view.findViewById(R.id.swipe_content);
        foreground = swipeContent;
        deleteLayout = swipeContent;
        background = view.findViewById(R.id.swipe_delete_background);
    }

    public final void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The focus mark keeps its place in the row while hidden. */
    public final void setFocusedState(View view, boolean focused) {
        view.setVisibility(focused ? View.VISIBLE : View.INVISIBLE);
    }

    /** A swipe slides the row by the width of its delete area. */
    @Override
    public View getSwipeView() {
        return background;
    }
}
