package u;

/**
 * R8 helper of the error codes kept as unboxed enums (int code, 0 = none): d(code) is the hash of
 * the code. The type also stands as the marker argument of the data classes' default-argument
 * constructors (always null).
 */
public final class h_2 {
    public static int d(int code) {
        return code;
    }
}
