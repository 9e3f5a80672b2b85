package gesture;

/**
 * The state of a zoom gesture at its start or end (ZoomGestureHandler's startSnapshot and
 * endSnapshot); nothing reads one yet.
 */
public final class GestureSnapshot {
}
