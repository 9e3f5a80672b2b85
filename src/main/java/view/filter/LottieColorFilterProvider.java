/*
 * Supplies a Lottie value callback whose answer comes from the first entry of a PropertyInfo's
 * values list, shaped by a kind fixed at construction. Each getValue call reads info.values
 * afresh, so changing that list changes the results for later frames, and an empty list makes
 * get(0) throw.
 */
package view.filter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.motorola.journal.view.LottieAnimationViewExt;

import app.di.util.e_2;

import java.util.List;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class LottieColorFilterProvider implements SimpleLottieValueCallback {
    public final int kind;
    public final PropertyInfo info;

    // kinds 0 and 1 yield the first value itself, any other kind a SRC_ATOP color filter of it
    @Override
    public final Object getValue(LottieFrameInfo frameInfo) {
        switch (kind) {
            case 0:
                int i = LottieAnimationViewExt.NO_COLOR;
                e_2.r(info, "$info");
                List v1 = info.values;
                e_2.o(v1);
                return (Integer) v1.get(0);
            case 1:
                int i1 = LottieAnimationViewExt.NO_COLOR;
                e_2.r(info, "$info");
                List v1_0 = info.values;
                e_2.o(v1_0);
                return (Integer) v1_0.get(0);
            default:
                int i2 = LottieAnimationViewExt.NO_COLOR;
                e_2.r(info, "$info");
                List v1_1 = info.values;
                e_2.o(v1_1);
                // Any Number works here because it is read through intValue, while kinds 0 and 1
                // need the entry to be an Integer for their cast to succeed.
                return new PorterDuffColorFilter(((Number) v1_1.get(0)).intValue(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public LottieColorFilterProvider(PropertyInfo propertyInfo, int v) {
        this.kind = v;
        this.info = propertyInfo;
    }
}
