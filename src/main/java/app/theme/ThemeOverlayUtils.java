/*
 * Builds the context a view should inflate with, stacking an overlay style from its attributes
 * onto the given context.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayUtils {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, 2130970035};
    public static final int[] STYLE_ATTRS = {2130969489};

    /**
     * Wraps context in a ContextThemeWrapper only when the style attribute names a style that context is not
     * already wrapped with. Otherwise the same context is returned.
     */
    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, STYLE_ATTRS, defStyleAttr, defStyleRes);
        int styleId = ta.getResourceId(0, 0);
        ta.recycle();
        boolean isAlreadyThemed = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleId;
        // Nothing is wrapped when no style is set or the context already wraps that style, which
        // avoids stacking the same overlay twice.
        if (styleId != 0 && !isAlreadyThemed) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, styleId);
            TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            int themeId = a.getResourceId(0, 0);
            int appThemeId = a.getResourceId(1, 0);
            a.recycle();
            // A theme given by the first attribute takes precedence over the second.
            if (themeId == 0) {
                themeId = appThemeId;
            }
            if (themeId != 0) {
                // force true lets the attribute's theme override values the overlay style already
                // set.
                themedContext.getTheme().applyStyle(themeId, true);
            }
            return themedContext;
        }
        return context;
    }
}
