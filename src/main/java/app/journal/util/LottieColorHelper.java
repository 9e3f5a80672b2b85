package app.journal.util;

import android.content.Context;
import android.graphics.PointF;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Arrays;

public final class LottieColorHelper {
    public final LottieAnimationView animationView;

    public final Context context;

    public LottieColorHelper(LottieAnimationView lottieAnimationView) {
        this.animationView = lottieAnimationView;
        Context context = lottieAnimationView.getContext();
        g4.e_2.q(context, "getContext(...)");
        this.context = context;
    }

    /**
     * Copies the varargs so the key path does not share the caller's array.
     */
    public static o1.e_2 keyPath(String... keys) {
        return new o1.e_2(Arrays.copyOf(keys, keys.length));
    }

    public final void addColorCallback(o1.e_2 keyPath, int color, boolean stroke) {
        // reading the property holder keeps it initialized
        PointF anchorPoint = j1.B_2.a;
        // Stroke selects 2, otherwise 1. TintFactory kind 1 supplies the raw color value.
        this.animationView.b(keyPath, stroke ? 2 : 1, new TintFactory(color, 1));
    }

    public final void addTintCallback(o1.e_2 keyPath, int color) {
        // Kind 0 supplies a SRC_ATOP color filter rather than a raw color.
        this.animationView.b(keyPath, j1.B_2.F, new TintFactory(color, 0));
    }
}
