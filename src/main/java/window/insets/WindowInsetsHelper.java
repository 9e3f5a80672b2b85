/*
 * Returns the current window's insets for a context as a WindowInsetsCompat, taken from
 * WindowManager's current window metrics; getCurrentWindowMetrics needs API level 30 or higher.
 */
package window.insets;

import android.content.Context;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.view.WindowInsetsCompat;

import app.di.util.AccountUtils;

public final class WindowInsetsHelper {
    public static final WindowInsetsHelper INSTANCE = new WindowInsetsHelper();

    public final WindowInsetsCompat getWindowInsets(Context context) {
        AccountUtils.checkNotNullParameter(context, "context");
        WindowMetrics windowMetrics = context.getSystemService(WindowManager.class).getCurrentWindowMetrics();
        WindowInsets windowInsets = windowMetrics.getWindowInsets();
        AccountUtils.checkNotNullExpressionValue(windowInsets, "context.getSystemService…indowMetrics.windowInsets");
        // A null view is passed, so the compat object is built from the insets alone.
        return WindowInsetsCompat.toWindowInsetsCompat(windowInsets, null);
    }
}
