/*
 * Averages the positions of the pointers in a touch event into centroid. It copies that average
 * into downCentroid when a gesture starts or when the caller asks. Subclasses share the three
 * float pairs, and this code never touches scratch.
 */
package com.motorola.journal.note;

import android.view.MotionEvent;

import app.di.util.AccountUtils;

public abstract class CentroidTracker {
    public final float[] centroid = new float[2];
    public final float[] downCentroid = new float[2];
    public final float[] scratch = new float[2];

    public void trackPointers(MotionEvent motionEvent, boolean resetDown) {
        int actionIndex;
        AccountUtils.checkNotNullParameter(motionEvent, "event");
        int pointerCount = motionEvent.getPointerCount();
        float[] center = this.centroid;
        // A single pointer gives its own position directly, with no check for a pointer going up.
        if (pointerCount == 1) {
            center[0] = motionEvent.getX();
            center[1] = motionEvent.getY();
        } else {
            // Leave out the pointer that is going up (ACTION_POINTER_UP)
            if (motionEvent.getActionMasked() == 6) {
                actionIndex = motionEvent.getActionIndex();
            } else {
                actionIndex = -1;
            }
            center[0] = 0.0f;
            center[1] = 0.0f;
            for (int i = 0; i < pointerCount; i++) {
                if (i != actionIndex) {
                    center[0] = motionEvent.getX(i) + center[0];
                    center[1] = motionEvent.getY(i) + center[1];
                }
            }
            if (actionIndex != -1) {
                // The lifting pointer was left out of the sum, so it is also left out of the
                // divisor. For example, three pointers with one going up are averaged over two.
                pointerCount--;
            }
            float count = pointerCount;
            center[0] = center[0] / count;
            center[1] = center[1] / count;
        }
        // Action 0 is ACTION_DOWN, the first touch of a gesture. Passing resetDown lets a caller
        // re-anchor downCentroid at any later event.
        if (motionEvent.getActionMasked() == 0 || resetDown) {
            float[] down = this.downCentroid;
            down[0] = center[0];
            down[1] = center[1];
        }
    }
}
