/*
 * Holds paints, a path and gradient stop tables for drawing a shadow in one color. setShadowColor
 * derives three versions of the color with alpha 68, 20 and 0 and applies the strongest to
 * shadowPaint. The constructor starts it at opaque black.
 */
package shadow;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {
    public static final int[] threeStopColors;
    public static final float[] threeStopPositions;
    public static final int[] fourStopColors;
    public static final float[] fourStopPositions;
    public int shadowAlpha;
    public int shadowGreen;
    public int shadowRed;
    public final Path shadowPath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint cornerPaint;
    public final Paint edgePaint;

    static {

        int[] iArr = new int[3];
        threeStopColors = iArr;
        threeStopPositions = new float[]{0.0f, 0.5f, 1.0f};
        fourStopColors = new int[4];
        // The four-stop table repeats 0, so its first two stops share a position, unlike the
        // evenly spread three-stop table.
        fourStopPositions = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    }

    public ShadowPainter() {
        setShadowColor(0xFF000000);
        this.clearPaint.setColor(0);
        Paint paint = new Paint(4);
        paint.setStyle(Paint.Style.FILL);
        this.cornerPaint = paint;
        // edgePaint starts as a copy of cornerPaint's flags and fill style, and the two are
        // separate objects afterward.
        this.edgePaint = new Paint(paint);
    }

    public final void setShadowColor(int i) {
        this.shadowAlpha = androidx.core.graphics.ColorUtils.setAlphaComponent(i, 68);
        this.shadowRed = androidx.core.graphics.ColorUtils.setAlphaComponent(i, 20);
        this.shadowGreen = androidx.core.graphics.ColorUtils.setAlphaComponent(i, 0);
        this.shadowPaint.setColor(this.shadowAlpha);
    }
}
