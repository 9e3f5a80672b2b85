/*
 * Defines a protobuf-lite message with a single int, version_, as field 1; this class declares no
 * setter for it. getDefaultInstance and getInstance both return the shared object made in the
 * static block. l hands out the runtime's parts by ordinal and creates the parser on first
 * request.
 */
package app.keyset;

import com.google.crypto.tink.shaded.protobuf.E_2;
import com.google.crypto.tink.shaded.protobuf.c0_2;
import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.q_2;
import com.google.crypto.tink.shaded.protobuf.x_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

public final class VersionMessage extends y_2 {
    private static final VersionMessage DEFAULT_INSTANCE;
    private static volatile c0_2 PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;

    static {
        VersionMessage versionMessage = new VersionMessage();
        DEFAULT_INSTANCE = versionMessage;
        y_2.w(VersionMessage.class, versionMessage);
    }

    /**
     * Returns the shared instance itself, not a copy, so every caller sees the same object.
     */
    public static VersionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VersionMessage parseFrom(j_2 data, q_2 extensionRegistry) throws E_2 {
        return (VersionMessage) y_2.u(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Returns the very same object as getDefaultInstance.
     */
    public static VersionMessage getInstance() {
        return DEFAULT_INSTANCE;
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
                return new g0_2(DEFAULT_INSTANCE, "", new Object[]{"version_"});
            case 3:
                return new VersionMessage();
            case 4:
                // Unlike the other messages here, the builder is built from a null typed as
                // BuilderMarker instead of from DEFAULT_INSTANCE.
                return new VersionMessageBuilder((BuilderMarker) null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER, so concurrent first requests
                // still share one x_2.
                c0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (VersionMessage.class) {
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
