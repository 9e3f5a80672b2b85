package app.settings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.h_2;

public final class AppBarListener extends h_2 {
    /**
     * The empty body makes this call a no-op.
     */
    @Override
    public final void a(AppBarLayout appBarLayout) {
    }
}
