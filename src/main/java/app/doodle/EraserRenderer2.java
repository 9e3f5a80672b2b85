/*
 * An eraser that ignores the pen style and hint it is given: applyStyle sets white with the false
 * flag and the largest size index. saveTo writes nothing, so none of its settings persist.
 */
package app.doodle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Eraser renderer registered as "FingerEraserRenderer".
 */
public final class EraserRenderer2 extends EraserRenderer {

    /**
     * Last valid index into BaseRenderer.SIZES; with five sizes it is 4.
     */
    public static final int MAX_STEP_INDEX = BaseRenderer.SIZES.length - 1;

    public EraserRenderer2(
            Context context) {
        super(context);
    }

    @Override
    public final String getName() {
        return "FingerEraserRenderer";
    }

    @Override
    public final long getTypeId() {
        return 1L << 42;
    }

    @Override
    public final void saveTo(
            SharedPreferences.Editor editor) {
        // NOOP
    }

    @Override
    public final void applyStyle(PenStyle penStyle,
            int hintIndex) {
        setColor(Color.WHITE, false);
        setSizeIndex(MAX_STEP_INDEX);
    }
}
