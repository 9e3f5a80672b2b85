/*
 * Handles window insets by giving the view left and right margins as wide as the display cutout's
 * left and right bounding rectangles, so content stays clear of a side cutout. The insets are
 * returned unchanged, so they still reach child views.
 */
package app.journal.util;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {

    // Sets the horizontal margins so the view clears the display cutout.
    private static final WindowInsets applyCutoutMargins(View view, WindowInsets windowInsets) {
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        // The view's parent must use margin layout params, or this cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Both margins are reset first so that a cutout that has moved or vanished, for example
        // after rotation, leaves no old margin behind. Example: a 90-pixel-wide left cutout gives
        // leftMargin 90 and rightMargin 0.
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;
        if (displayCutout != null) {
            Rect boundingRectLeft = displayCutout.getBoundingRectLeft();
            Rect boundingRectRight = displayCutout.getBoundingRectRight();
            if (boundingRectLeft.width() > 0) {
                marginLayoutParams.leftMargin = boundingRectLeft.width();
            }
            if (boundingRectRight.width() > 0) {
                marginLayoutParams.rightMargin = boundingRectRight.width();
            }
        }
        view.setLayoutParams(marginLayoutParams);
        return windowInsets;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        return applyCutoutMargins(v, insets);
    }
}
