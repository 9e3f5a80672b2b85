/*
 * Static UI helpers: an external-display check, dp-to-pixel conversion, a duration split, and
 * routines that store rectangles and 3x3 matrices in compact form. matrixToString joins a matrix's
 * nine values with '~', and parseMatrix reverses it, returning null for null, empty, wrong-length
 * or non-numeric input. readRect fills a RectF from a JSON object keyed l, t, r and b.
 */
package app.journal.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.VibrationEffect;
import android.util.TypedValue;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class UiUtils {

    static {
        // -1 is VibrationEffect.DEFAULT_AMPLITUDE; this runs once, when the class is initialised.
        VibrationEffect.createOneShot(50, -1);
    }

    public static boolean isOnExternalDisplay(Context context) {
        // 0 is Display.DEFAULT_DISPLAY, so any other id counts as external. getDisplay throws for
        // a context that is not tied to a display.
        return context.getDisplay().getDisplayId() != 0;
    }

    public static void readRect(JSONObject jSONObject, RectF rectF) {
        if (jSONObject == null) {
            return;
        }
        // optDouble returns NaN for a missing key, so an absent side becomes NaN instead of
        // keeping its old value. A null object leaves rectF untouched.
        rectF.left = (float) jSONObject.optDouble("l");
        rectF.top = (float) jSONObject.optDouble("t");
        rectF.right = (float) jSONObject.optDouble("r");
        rectF.bottom = (float) jSONObject.optDouble("b");
    }

    /** The same as readRect (the doodle segment parser's name). */
    public static void parseRect(JSONObject jSONObject, RectF rectF) {
        readRect(jSONObject, rectF);
    }

    /** The same as matrixToString (the doodle segment writer's name). */
    public static String matrixToJson(Matrix matrix, float[] fArr) {
        return matrixToString(matrix, fArr);
    }

    public static String matrixToString(Matrix matrix, float[] fArr) {
        if (fArr == null) {
            // Callers may pass a scratch array to avoid an allocation; an array shorter than nine
            // makes getValues throw.
            fArr = new float[9];
        }
        matrix.getValues(fArr);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            sb.append(fArr[i]);
            // With a nine-value array no separator follows the last value. Example: the identity
            // matrix gives 1.0~0.0~0.0~0.0~1.0~0.0~0.0~0.0~1.0.
            if (i != fArr.length - 1) {
                sb.append("~");
            }
        }
        return sb.toString();
    }

    public static String formatDuration(long seconds) {
        // Minutes and seconds wrap at 60. Example: 3725 s gives 1 hour, 2 minutes and 5 seconds.
        long hours = TimeUnit.SECONDS.toHours(seconds);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60;
        long secs = seconds % 60;
        return hours > 0 ? String.format("", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(secs)) : String.format("", Long.valueOf(minutes), Long.valueOf(secs));
    }

    public static int dpToPx(float dp, Context context) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the result is rounded. Example: 1.5 dp at
        // density 1.0 gives 2 px.
        return Math.round(TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics()));
    }

    public static Matrix parseMatrix(String input, float[] parts) {
        Matrix matrix = null;
        if (input != null) {
            try {
                if (!input.isEmpty()) {
                    String[] matrixParts = input.split("~");
                    // Exactly nine parts are required, and any other count gives null. parts must
                    // hold at least nine floats, and it is partly overwritten even when a later
                    // part fails to parse and null is returned.
                    if (matrixParts.length == 9) {
                        for (int i = 0; i < matrixParts.length; i++) {
                            parts[i] = Float.parseFloat(matrixParts[i]);
                        }
                        matrix = new Matrix();
                        matrix.setValues(parts);
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return matrix;
    }
}
