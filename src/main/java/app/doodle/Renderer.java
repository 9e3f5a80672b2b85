/*
 * Drawing contract for pens: segments are always drawn and whole paths only optionally. The
 * defaults are no path drawing, not eraser-only, and a spacing of 0.05.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public interface Renderer {
    default void drawPath(Canvas canvas, Path path) {
    }

    void drawSegment(Canvas canvas, float x, float y, float f, float x2, RectF dirty);

    boolean isOutlined();

    default boolean isEraserOnly() {
        return false;
    }

    default float getSpacing() {
        return 0.05f;
    }
}
