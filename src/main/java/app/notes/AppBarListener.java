package app.notes;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Refuses every drag of the app bar.
 */
public final class AppBarListener extends AppBarLayout.Behavior.DragCallback {
    @Override
    public final boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
