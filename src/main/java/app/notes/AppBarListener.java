package app.notes;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.h_2;

/**
 * Receives app bar events and ignores all of them.
 */
public final class AppBarListener extends h_2 {
    @Override
    public final void a(AppBarLayout appBarLayout) {
        // Intentionally empty.
    }
}
