/*
 * Binds a fixed state value to a SideSheetBehavior for a view action. Each call of e passes that
 * state to the behavior's w and returns true to report the action handled.
 */
package sidesheet;

import Q.z_2;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetActionListener implements z_2 {
    public final SideSheetBehavior behavior;
    public final int state;

    public SideSheetActionListener(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public final boolean e(View view) {
        this.behavior.w(this.state);
        return true;
    }
}
