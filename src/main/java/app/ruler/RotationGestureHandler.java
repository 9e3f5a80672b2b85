/*
 * Turns multi-finger touch into ruler movement. trackPointers lets the base tracker update the
 * centroid first. On each move it translates the RulerView by the centroid's shift and passes the
 * change in pointer spacing to rotateBy, tagged slow or fast from a running average of spacing
 * speed. Pointer-down with two fingers marks the ruler touched and up or cancel clears it. scratch
 * keeps the previous centroid and is resynced at the end of every event. The listener is cast to
 * RulerView, so it must be one.
 */
package app.ruler;

import android.view.MotionEvent;

import app.journal.util.JournalLog;

import com.motorola.journal.note.CentroidTracker;
import com.motorola.journal.note.ruler.RulerView;

public final class RotationGestureHandler extends CentroidTracker {
    /**
     * averageVelocity, velocitySum and sampleCount form a running mean that is cleared on up or
     * cancel.
     */
    public float averageVelocity;
    public final boolean debugEnabled = JournalLog.debuggable;
    public long lastEventTime;
    public final RulerListener listener;
    public float previousSpacing;
    public float sampleCount;
    public boolean slow = true;
    public float velocitySum;

    public RotationGestureHandler(RulerListener rulerListener) {
        this.listener = rulerListener;
    }

    /**
     * Gives the spacing of the two remaining pointers only when exactly two pointers remain, and 0
     * otherwise.
     */
    public static float pointerSpacing(MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        int first = 0;
        int second = 1;
        // A lifting pointer is still counted in ACTION_POINTER_UP.
        if (motionEvent.getActionMasked() == 6) {
            pointerCount--;
            int lifted = motionEvent.getActionIndex();
            if (lifted <= 1) {
                second = 2;
                if (lifted == 0) {
                    first = 1;
                }
            }
        }
        if (pointerCount != 2) {
            return 0.0f;
        }
        return PointerGeometry.spacing(motionEvent.getX(first), motionEvent.getY(first), motionEvent.getX(second), motionEvent.getY(second));
    }

    public final void updateTouch(float x, float y, boolean active) {
        RulerListener rulerListener = this.listener;
        if (rulerListener != null) {
            // Throws ClassCastException if the listener is not a RulerView.
            RulerView rulerView = (RulerView) rulerListener;
            if (active) {
                float[] touchPoint = rulerView.touchPoint;
                touchPoint[0] = x;
                touchPoint[1] = y;
                // Maps the raw touch into ruler coordinates through touchMatrix.
                rulerView.touchMatrix.mapPoints(rulerView.mappedTouchPoint, touchPoint);
                // Haptic feedback fires only on the change from inactive to active, so repeated
                // active calls stay silent.
                if (!rulerView.touchActive) {
                    rulerView.performHapticFeedback(0, 0);
                }
            }
            rulerView.touchActive = active;
            rulerView.invalidate();
        }
    }

    @Override
    public final void trackPointers(MotionEvent motionEvent, boolean flag) {
        // The base tracker must run first so that centroid holds this event's position. It always
        // gets false, whatever flag was passed.
        super.trackPointers(motionEvent, false);
        int actionMasked = motionEvent.getActionMasked();
        float[] lastCentroid = this.scratch;
        float[] centroid = this.centroid;
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    float spacing = pointerSpacing(motionEvent);
                    float dx = centroid[0] - lastCentroid[0];
                    float dy = centroid[1] - lastCentroid[1];
                    float spacingDelta = spacing - this.previousSpacing;
                    long elapsed = System.currentTimeMillis() - this.lastEventTime;
                    this.lastEventTime = System.currentTimeMillis();
                    // Example: spacing grows 20 px in 50 ms, giving 20/50*1000 = 400 per second.
                    // With 0 ms elapsed the value is infinite or NaN, but the elapsed > 0 test
                    // keeps it out of the average.
                    float velocity = Math.abs(spacingDelta / ((float) elapsed)) * 1000.0f;
                    if (elapsed > 0 && velocity > 0.0f) {
                        float sum = this.velocitySum + velocity;
                        this.velocitySum = sum;
                        float count = this.sampleCount + 1.0f;
                        this.sampleCount = count;
                        this.averageVelocity = sum / count;
                    }
                    boolean isSlow = true;
                    // The threshold of 10 per second applies to the average, not this sample. The
                    // average stays 0 until a sample lands, so early moves count as slow.
                    if (this.averageVelocity < 10.0f) {
                        if (this.debugEnabled) {
                            JournalLog.d("Slow Rotational Velocity: " + this.averageVelocity);
                        }
                    } else {
                        if (this.debugEnabled) {
                            JournalLog.d("Fast Rotational Velocity: " + this.averageVelocity);
                        }
                        isSlow = false;
                    }
                    this.slow = isSlow;
                    RulerListener rulerListener = this.listener;
                    if (rulerListener != null) {
                        ((RulerView) rulerListener).translateBy(dx, dy);
                    }
                    float centroidX = centroid[0];
                    float centroidY = centroid[1];
                    boolean currentSlow = this.slow;
                    if (rulerListener != null) {
                        ((RulerView) rulerListener).rotateBy(centroidX, centroidY, spacingDelta, currentSlow);
                    }
                    // Saving the spacing and centroid makes the next move's deltas incremental.
                    this.previousSpacing = spacing;
                    lastCentroid[0] = centroid[0];
                    lastCentroid[1] = centroid[1];
                    return;
                }
                if (actionMasked != 3) {
                    if (actionMasked != 5) {
                        if (actionMasked != 6) {
                            lastCentroid[0] = centroid[0];
                            lastCentroid[1] = centroid[1];
                            return;
                        }
                        // On pointer-up the spacing excludes the lifting pointer, so the baseline
                        // matches the pair that remains. With two or fewer pointers down, the
                        // touch ends.
                        this.previousSpacing = pointerSpacing(motionEvent);
                        if (motionEvent.getPointerCount() <= 2) {
                            updateTouch(centroid[0], centroid[1], false);
                        }
                        lastCentroid[0] = centroid[0];
                        lastCentroid[1] = centroid[1];
                        return;
                    }
                    // On pointer-down the baseline spacing and clock are reset so the first move
                    // does not jump. The touch begins only when exactly two pointers are down.
                    this.previousSpacing = pointerSpacing(motionEvent);
                    this.lastEventTime = System.currentTimeMillis();
                    if (motionEvent.getPointerCount() == 2) {
                        updateTouch(centroid[0], centroid[1], true);
                    }
                    lastCentroid[0] = centroid[0];
                    lastCentroid[1] = centroid[1];
                    return;
                }
            }
            // Up or cancel clears the touch and resets all averaging state so the next gesture
            // starts fresh.
            updateTouch(centroid[0], centroid[1], false);
            this.previousSpacing = 0.0f;
            this.slow = true;
            this.velocitySum = 0.0f;
            this.sampleCount = 0.0f;
            this.lastEventTime = 0;
            this.averageVelocity = 0.0f;
        } else {
            // A first finger down only re-arms slow; the averages were already cleared by the last
            // up or cancel.
            this.slow = true;
        }
        lastCentroid[0] = centroid[0];
        lastCentroid[1] = centroid[1];
    }
}
