package callbacks;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/** A Lottie value callback that gives the same gradient colours on every frame (kind 18). */
public final class ValueFloatCallback implements SimpleLottieValueCallback<Integer[]> {
    public final int kind;
    public final Integer[] value;

    public ValueFloatCallback(int kind, Integer[] value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Integer[] getValue(LottieFrameInfo<Integer[]> frameInfo) {
        return value;
    }
}
