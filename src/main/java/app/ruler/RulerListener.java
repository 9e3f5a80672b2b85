package app.ruler;

/**
 * Receives the moves and turns of a ruler gesture.
 */
public interface RulerListener {
    void translateBy(float dx, float dy);

    void rotateBy(float centerX, float centerY, float amount, boolean slow);
}
