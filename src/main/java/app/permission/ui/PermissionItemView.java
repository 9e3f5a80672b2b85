package app.permission.ui;

import android.content.Context;
import android.widget.TextView;

/** One row of a consent dialog's list: what the app uses and why. */
public final class PermissionItemView extends TextView {
    public final int accentColor;

    public PermissionItemView(Context context, int accentColor, CharSequence text) {
        super(context);
        this.accentColor = accentColor;
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText(text);
    }
}
