package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.journal.util.GestureHelper;

/**
 * Gesture listener of a GestureHelper (kind 1): a fling marks the helper as flinging.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final Object owner;

    public GestureListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        ((GestureHelper) owner).flinging = true;
        return false;
    }
}
