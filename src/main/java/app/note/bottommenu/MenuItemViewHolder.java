package app.note.bottommenu;

import android.view.View;
import android.view.ViewGroup;

import com.motorola.journal.R;

import java.util.Objects;

import p0.p0_2;

public final class MenuItemViewHolder extends p0_2 {
    public final View iconView;
    public final View labelView;
    public final View badgeView;

    public MenuItemViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.iconContainer);
        // The icon is the first child of its container.
        this.iconView = (View) L6.m_2.C0(n2.a_2.n((ViewGroup) viewFindViewById));
        View viewFindViewById2 = view.findViewById(R.id.title);
        Objects.requireNonNull(viewFindViewById2);
        this.labelView = viewFindViewById2;
        this.badgeView = view.findViewById(R.id.count);
    }
}
