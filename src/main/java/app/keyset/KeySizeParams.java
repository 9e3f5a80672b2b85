/*
 * Defines a protobuf-lite message with two ints, keySize_ as field 2 and version_ as field 3, on
 * the shaded protobuf runtime. One default instance, made in the static block, is the starting
 * point for newBuilder and parseFrom. l answers the runtime's requests by ordinal: it returns that
 * shared instance, fresh instances, a KeySizeParamsBuilder, or a parser created on first request.
 */
package app.keyset;

import com.google.crypto.tink.shaded.protobuf.E_2;
import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.q_2;
import com.google.crypto.tink.shaded.protobuf.x_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

public final class KeySizeParams extends y_2 {
    private static final KeySizeParams DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    /**
     * Volatile so that a parser stored by one thread under the class lock is seen fully built by
     * threads that read it without the lock.
     */
    private static volatile c0_2 PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 3;
    private int keySize_;
    private int version_;

    static {
        KeySizeParams keySizeParams = new KeySizeParams();
        DEFAULT_INSTANCE = keySizeParams;
        // Runs once when the class loads, so DEFAULT_INSTANCE is set before newBuilder, parseFrom
        // or l can reach it.
        y_2.w(KeySizeParams.class, keySizeParams);
    }

    public static KeySizeParamsBuilder newBuilder() {
        return (KeySizeParamsBuilder) DEFAULT_INSTANCE.k();
    }

    public static KeySizeParams parseFrom(j_2 data, q_2 extensionRegistry) throws E_2 {
        return (KeySizeParams) y_2.u(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Writes the field directly on the given message, with no builder. Passing the shared default
     * instance would change the object that case 5 of l returns to every caller.
     */
    public static void setKeySize(KeySizeParams keySizeParams, int i) {
        keySizeParams.keySize_ = i;
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    // Dispatches the protobuf-lite operation selected by its ordinal.
    @Override
    public final Object l(int i) {
        switch (enums.UnboxedEnums.ordinal(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The field names are passed as strings, so the compiler won't catch a rename of
                // keySize_ or version_.
                return new g0_2(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new KeySizeParams();
            case 4:
                return new KeySizeParamsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the lock is taken only while PARSER is still null, and
                // the second read inside it stops two threads from each creating a parser.
                c0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (KeySizeParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new x_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
