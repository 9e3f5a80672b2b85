package app.geometry;

/**
 * A cubic Bezier span: start point, two control points and end point.
 */
public final class CubicCurve {
    public Object startPoint;
    public Object controlPoint1;
    public Object controlPoint2;
    public Object endPoint;

    /** One coordinate of the curve at t (0 to 1), from the same coordinate of its four points. */
    public static double evaluate(float t, float p0, float p1, float p2, float p3) {
        double u = 1.0d - t;
        return u * u * u * p0 + 3.0d * u * u * t * p1 + 3.0d * u * t * t * p2 + (double) t * t * t * p3;
    }
}
