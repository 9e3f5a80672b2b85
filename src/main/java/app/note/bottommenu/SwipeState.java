/*
 * Holds the state of one swipe on a view: whether it is being tracked, the point it started from,
 * and two distance thresholds of 40 dp and 45 dp converted to pixels through the view's context.
 */
package app.note.bottommenu;

import android.graphics.PointF;
import android.view.View;

import app.journal.util.UiUtils;

public final class SwipeState {
    public boolean isTracking;
    public final int maxDistance;
    public final int minDistance;
    public final PointF startPoint;
    public final View view;

    public SwipeState(View view) {
        this.view = view;
        PointF pointF = new PointF();
        this.startPoint = pointF;
        // Converted once here, so both thresholds follow the display density in effect at
        // construction.
        this.minDistance = UiUtils.dpToPx(40.0F, view.getContext());
        this.maxDistance = UiUtils.dpToPx(45.0F, this.view.getContext());
    }
}
