/*
 * Builder for KeySizeParams, made from its default instance by case 4 of KeySizeParams.l. a()
 * passes back the inherited field a unchanged, and clone() delegates to the inherited e_3().
 */
package app.keyset;

import com.google.crypto.tink.shaded.protobuf.W_2;
import com.google.crypto.tink.shaded.protobuf.w_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

public final class KeySizeParamsBuilder extends w_2 implements W_2 {
    @Override
    public final y_2 a() {
        return this.a;
    }

    @Override
    public final Object clone() {
        return e_3();
    }

    public KeySizeParamsBuilder(y_2 defaultInstance) {
        super(defaultInstance);
    }
}
