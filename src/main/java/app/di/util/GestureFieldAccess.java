package app.di.util;

import android.view.GestureDetector;

import java.lang.reflect.Field;

/**
 * GestureDetector's private flags, opened by reflection: an ACTION_UP ends a plain tap while
 * mIsDoubleTapping and mInLongPress are false, mAlwaysInTapRegion is true and mIgnoreNextUpEvent
 * is false (the order BaseStickyLayer reads them in). A field the platform does not give stays null.
 */
public final class GestureFieldAccess {
    public static final Field firstClearFlag = find("mIsDoubleTapping");
    public static final Field secondClearFlag = find("mInLongPress");
    public static final Field requiredSetFlag = find("mAlwaysInTapRegion");
    public static final Field thirdClearFlag = find("mIgnoreNextUpEvent");

    private static Field find(String name) {
        try {
            Field field = GestureDetector.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }
}
