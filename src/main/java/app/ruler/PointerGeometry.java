/*
 * Measures the distance between touch points: spacing(0, 0, 3, 4) returns 5, computed through
 * Math.hypot.
 */
package app.ruler;

public final class PointerGeometry {
    private PointerGeometry() {
    }

    /** Distance between two points. */
    public static float spacing(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }
}
