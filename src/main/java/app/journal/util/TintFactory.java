/*
 * Supplies a fixed color to Lottie value callbacks in one of two forms chosen by kind. Kind 0
 * yields a PorterDuffColorFilter in SRC_ATOP mode, and any other kind yields the color boxed as an
 * Integer. getValue builds a new result on every call and ignores the frame info.
 */
package app.journal.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class TintFactory implements SimpleLottieValueCallback {
    public final int color;

    public TintFactory(int color, int kind) {
        this.kind = kind;
        this.color = color;
    }

    @Override
    public final Object getValue(LottieFrameInfo frameInfo) {
        int kind = this.kind;
        int color = this.color;
        switch (kind) {
            case 0:
                return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            default:
                return Integer.valueOf(color);
        }
    }

    public final int kind;
}
