/*
 * Defines a protobuf-lite message with an int version_ as field 1 and a j_2 keyValue_ as field 3;
 * no field 2 is declared. The static block builds the one shared default instance that newBuilder
 * and parseFrom work from. l returns the runtime's parts by ordinal and creates the parser only
 * once, on first request.
 */
package app.keyset;

import com.google.crypto.tink.shaded.protobuf.E_2;
import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.q_2;
import com.google.crypto.tink.shaded.protobuf.x_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

public final class KeyValue extends y_2 {
    private static final KeyValue DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile c0_2 PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    /**
     * Starts at j_2.b rather than null, so getKeyValue on a fresh message or on the default
     * instance returns that value.
     */
    private j_2 keyValue_ = j_2.b;

    static {
        KeyValue keyValue = new KeyValue();
        DEFAULT_INSTANCE = keyValue;
        y_2.w(KeyValue.class, keyValue);
    }

    public static void setKeyValue(KeyValue keyValue, i_2 value) {
        // getClass() throws NullPointerException early when the message itself is null; value is
        // stored as given, without a check.
        keyValue.getClass();
        keyValue.keyValue_ = value;
    }

    public static KeyValueBuilder newBuilder() {
        return (KeyValueBuilder) DEFAULT_INSTANCE.k();
    }

    public static KeyValue parseFrom(j_2 data, q_2 extensionRegistry) throws E_2 {
        return (KeyValue) y_2.u(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Resets version_ to 0, the same value that a newly constructed message starts with.
     */
    public static void clearVersion(KeyValue keyValue) {
        keyValue.version_ = 0;
    }

    public final j_2 getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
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
                // version_ or keyValue_.
                return new g0_2(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case 3:
                return new KeyValue();
            case 4:
                return new KeyValueBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER: only a caller that still finds it
                // null inside the class lock creates the x_2, so every caller gets the same
                // parser.
                c0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (KeyValue.class) {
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
