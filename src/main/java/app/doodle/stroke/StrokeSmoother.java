/*
 * Holds the fixed settings and buffers for smoothing a stroke: six samples, factors 0.65 and 0.9,
 * and a pooled origin point. Several fields name the same object twice, so samples and points are
 * one list and origin and average are one point.
 */
package app.doodle.stroke;

import java.util.LinkedList;

public final class StrokeSmoother {
    public final int sampleCount;
    public final float smoothing;
    public final float damping;
    public final TouchPoint origin = TouchPoint.obtain();
    public final LinkedList samples = new LinkedList();
    // The names the pressure renderer reads them by.
    public final LinkedList points = samples;
    public final int capacity;
    public final TouchPoint average = origin;
    public final float positionDecay;
    public final float pressureDecay;

    public StrokeSmoother() {
        this.sampleCount = 6;
        this.smoothing = 0.65f;
        this.damping = 0.9f;
        this.capacity = sampleCount;
        this.positionDecay = smoothing;
        this.pressureDecay = damping;
    }
}
