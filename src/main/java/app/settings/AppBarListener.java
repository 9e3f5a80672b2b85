package app.settings;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarListener extends AppBarLayout.Behavior.DragCallback {
    /**
     * Dragging the app bar is always refused.
     */
    @Override
    public final boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
