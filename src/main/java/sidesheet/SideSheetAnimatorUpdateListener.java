/*
 * On each animation frame, computes a margin from the animated fraction, the start margin and 0.
 * It writes that margin to the left or right margin of the given layout params and requests a new
 * layout of the view.
 */
package sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View view;

    public SideSheetAnimatorUpdateListener(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int i, View view) {
        this.behavior = sideSheetBehavior;
        this.params = marginLayoutParams;
        this.startMargin = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int c = x2.a_2.c(valueAnimator.getAnimatedFraction(), this.startMargin, 0);
        SideSheetDragCallback sideSheetDragCallback = this.behavior.a;
        ViewGroup.MarginLayoutParams marginLayoutParams = this.params;
        // The side comes from the drag callback's edge: 0 writes leftMargin, and any other value
        // writes rightMargin.
        switch (sideSheetDragCallback.edge) {
            case 0:
                marginLayoutParams.leftMargin = c;
                break;
            default:
                marginLayoutParams.rightMargin = c;
                break;
        }
        // Changing the layout params alone does not trigger a layout pass, so the new margin is
        // applied through this request.
        this.view.requestLayout();
    }
}
