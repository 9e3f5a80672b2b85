/*
 * Turns an older one-byte pen code plus a renderer class name into the packed long that
 * BaseRenderer reads. The low nibble picks a color from PALETTE, the high nibble picks a size
 * step, and the name picks the type id.
 */
package app.doodle;

import android.graphics.Color;

public abstract class PenIdCodec {
    public static final int[] PALETTE = {-1, -16777216, Color.parseColor("#EF5350"), Color.parseColor("#FBC02D"), Color.parseColor("#FBFA2D"), Color.parseColor("#00C853"), Color.parseColor("#00B0FF"), Color.parseColor("#D500F9")};

    public static long decodeStyle(int i, String rendererName) {
        long j;
        // 255 marks an empty code. The 0 returned here is what callers treat as no stored style.
        if (i == 255) {
            return 0L;
        }
        int i2 = i & 15;
        int[] iArr = PALETTE;
        if (i2 > iArr.length - 1) {
            i2 = 0;
        }
        // For example, 0x23 gives palette index 3 and size step 2. A nibble past the end of the
        // palette falls back to 0, and one past the end of the size table falls back to 1.
        int i3 = (i & 240) >> 4;
        if (i3 > BaseRenderer.SIZES.length - 1) {
            i3 = 1;
        }
        int i4;
        switch (rendererName) {
            case "FingerEraserRenderer":
                i4 = 3;
                break;
            case "ChalkRenderer":
                i4 = 1;
                break;
            case "FountainRenderer":
                i4 = 0;
                break;
            case "EraserRenderer":
                i4 = 2;
                break;
            case "PencilRenderer":
                i4 = 5;
                break;
            case "CalligraphicQuillRenderer":
                i4 = 4;
                break;
            // Unknown names fall through to the default type id, which is the same one used for
            // PencilRenderer.
            default:
                i4 = -1;
                break;
        }
        switch (i4) {
            case 0:
                j = 6597069766656L;
                break;
            case 1:
                j = 8796093022208L;
                break;
            case 2:
                j = 2199023255552L;
                break;
            case 3:
                j = 4398046511104L;
                break;
            case 4:
                j = 24189255811072L;
                break;
            case 5:
            default:
                j = 10995116277760L;
                break;
        }
        boolean z = false;
        // Only the last palette entry is flagged as an explicitly picked color. Smooth and
        // pressure are always off for decoded codes.
        if (i2 == iArr.length - 1) {
            z = true;
        }
        return BaseRenderer.packStyle(j, iArr[i2], z, i3, false, false);
    }
}
