package app.geometry;

/**
 * A reusable pair of points: the two control points worked out at a corner of a stroke.
 */
public final class TouchPair {
    public Object first;
    public Object second;

    /**
     * Both points start unset; the arguments are the defaults mask and marker of the generated
     * constructor.
     */
    public TouchPair(int defaults, int marker) {
    }
}
