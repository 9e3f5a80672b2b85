/*
 * GestureDetector listener: each onDown clears singleTapConfirmed and onSingleTapUp sets it, so a
 * caller can read the flag after feeding in a gesture.
 */
package app.di.sync;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.di.util.AccountUtils;

/* Remembers whether the last gesture ended in a single tap. */
public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    public boolean singleTapConfirmed;

    @Override
    public final boolean onDown(MotionEvent e) {
        AccountUtils.checkNotNullParameter(e, "e");
        this.singleTapConfirmed = false;
        // Returning false leaves the down event unclaimed by this listener.
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        AccountUtils.checkNotNullParameter(e, "e");
        this.singleTapConfirmed = true;
        return true;
    }
}
