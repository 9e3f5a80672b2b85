package spacing;

import android.content.Context;

/** The same colours as theme.BottomMenuSpacing (BottomMenuContainer's name for it). */
public final class BottomMenuSpacing extends theme.BottomMenuSpacing {
    public BottomMenuSpacing(Context context) {
        super(context);
    }
}
