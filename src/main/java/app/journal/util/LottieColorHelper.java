/*
 * Attaches Lottie value callbacks to one LottieAnimationView, each built by TintFactory with a
 * fixed color. addTintCallback supplies a SRC_ATOP color filter for the COLOR_FILTER property at a
 * key path. addColorCallback registers a callback that returns the raw color integer. keyPath
 * builds a KeyPath from varargs key segments.
 */
package app.journal.util;

import android.content.Context;
import android.graphics.PointF;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class LottieColorHelper {
    public final LottieAnimationView animationView;

    public final Context context;

    public LottieColorHelper(LottieAnimationView lottieAnimationView) {
        this.animationView = lottieAnimationView;
        Context context = lottieAnimationView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The context is read once from the view at construction.
        this.context = context;
    }

    public static KeyPath keyPath(String... keys) {
        // Copies the varargs array, so later changes to the caller's array don't reach the
        // KeyPath.
        return new KeyPath(Arrays.copyOf(keys, keys.length));
    }

    public final void addColorCallback(KeyPath keyPath, int color, boolean stroke) {
        // reading the property holder keeps it initialized
        PointF anchorPoint = LottieProperty.TRANSFORM_ANCHOR_POINT;
        // The stroke flag selects property 2 rather than 1; kind 1 makes TintFactory return the
        // color as an Integer.
        this.animationView.addValueCallback(keyPath, stroke ? 2 : 1, new TintFactory(color, 1));
    }

    public final void addTintCallback(KeyPath keyPath, int color) {
        this.animationView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, new TintFactory(color, 0));
    }
}
