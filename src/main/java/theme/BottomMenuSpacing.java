package theme;

import android.content.Context;

import com.motorola.journal.R;

/**
 * The bottom menu's background colours by paper: a blank paper light, b blank paper dark,
 * d coloured paper light, e coloured paper dark.
 */
public class BottomMenuSpacing {
    public final int a;
    public final int b;
    public final int d;
    public final int e;

    public BottomMenuSpacing(Context context) {
        a = context.getColor(R.color.bottom_menu_color);
        b = context.getColor(R.color.bottom_menu_blank_dark);
        d = context.getColor(R.color.bottom_menu_paper_light);
        e = context.getColor(R.color.bottom_menu_paper_dark);
    }

    /** The colour before any paper is known: blank paper, light. */
    public final int getBackgroundColor() {
        return a;
    }
}
