/*
 * Finds the parts of a menu item view once, when the holder is created: the first child of the
 * icon container, the title, a count view and a focused-toggle background.
 */
package app.note.bottommenu;

import android.view.View;
import android.view.ViewGroup;

import com.motorola.journal.R;

import java.util.Objects;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.sequences.SequencesKt;

public final class MenuItemViewHolder extends RecyclerView.ViewHolder {
    public final View iconView;
    public final View labelView;
    public final View badgeView;
    /** The focused background of the audio/recognition toggles (toolbar_item2). */
    public final View focusedToggleBg;

    public MenuItemViewHolder(View view) {
        super(view);
        // The icon container must exist, must be a ViewGroup and must have a child; first() throws
        // NoSuchElementException on an empty container.
        View viewFindViewById = view.findViewById(R.id.iconContainer);
        // The icon is the first child of its container.
        this.iconView = (View) SequencesKt.first(androidx.core.view.ViewGroupKt.getChildren((ViewGroup) viewFindViewById));
        View viewFindViewById2 = view.findViewById(R.id.title);
        // The title must exist, or construction throws here. The count view and the focused
        // background are not checked and may be null.
        Objects.requireNonNull(viewFindViewById2);
        this.labelView = viewFindViewById2;
        this.badgeView = view.findViewById(R.id.count);
        this.focusedToggleBg = view.findViewById(R.id.focused_toggle_bg);
    }
}
