/*
 * Builds color state lists from another list by doubling the alpha of each color picked, and tests
 * whether a state set is enabled while being interacted with.
 */
package ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import graphics.ColorHelper;

public abstract class ColorStates {
    // Raw values are android.R.attr state ids (focused, pressed, selected).
    public static final int[] FOCUSED_STATE = {16842908};
    public static final int[] PRESSED_STATE = {16842919};
    public static final int[] SELECTED_PRESSED_STATE = {16842913, 16842919};
    public static final int[] SELECTED_STATE = {16842913};

    public static ColorStateList createStateList(ColorStateList colorStateList) {
        // Each state row draws on a different lookup. The selected row uses the
        // selected-and-pressed color, the focused row the focused color, and the catch-all row the
        // pressed color, each with doubled alpha.
        return new ColorStateList(new int[][]{SELECTED_STATE, FOCUSED_STATE, StateSet.NOTHING}, new int[]{getDoubledAlphaColor(colorStateList, SELECTED_PRESSED_STATE), getDoubledAlphaColor(colorStateList, FOCUSED_STATE), getDoubledAlphaColor(colorStateList, PRESSED_STATE)});
    }

    public static int getDoubledAlphaColor(ColorStateList colorStateList, int[] states) {
        // A null list gives color 0, whose alpha of 0 doubles to 0.
        int colorForState = colorStateList != null ? colorStateList.getColorForState(states, colorStateList.getDefaultColor()) : 0;
        // Alpha is doubled and capped at 255: 64 becomes 128, while 160 would give 320 and is
        // capped at 255.
        return ColorHelper.withAlpha(colorForState, (int) Math.min(Color.alpha(colorForState) * 2.0f,
                255.0f));
    }

    public static ColorStateList nonNullOrTransparent(ColorStateList colorStateList) {
        return colorStateList != null ? colorStateList : ColorStateList.valueOf(0);
    }

    // States are android.R.attr ids: enabled, then focused, pressed or hovered.
    public static boolean isEnabledAndInteracted(int[] states) {
        boolean enabled = false;
        boolean interacted = false;
        for (int state : states) {
            if (state == 16842910) {
                enabled = true;
            } else if (state == 16842908 || state == 16842919 || state == 16843623) {
                interacted = true;
            }
        }
        // True only when the enabled state and at least one interaction state are both present, as
        // in {enabled, pressed}. Enabled alone, or pressed alone, gives false.
        if (!enabled || !interacted) {
            return false;
        }
        return true;
    }
}
