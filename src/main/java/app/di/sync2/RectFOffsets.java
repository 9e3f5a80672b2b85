/*
 * Shifts each edge of a RectF by its own amount, in place.
 */
package app.di.sync2;

import android.graphics.RectF;

public final class RectFOffsets {
    public static void offsetRect(RectF rectF, float f, float f2, float f3, float f4) {
        rectF.left += f;
        rectF.top += f2;
        rectF.right += f3;
        rectF.bottom += f4;
    }
}
