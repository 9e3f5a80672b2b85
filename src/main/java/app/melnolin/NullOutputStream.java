/*
 * An OutputStream that discards every byte but still checks its arguments. The array writes reject
 * a null array, and the ranged write rejects a range that falls outside the array.
 */
package app.melnolin;

import com.google.common.base.Preconditions;

import java.io.OutputStream;
import java.util.Objects;

public final class NullOutputStream extends OutputStream {

    @Override
    public final void write(int b) {
    }

    @Override
    public final void write(byte[] bytes) {
        Objects.requireNonNull(bytes);
    }

    @Override
    public final void write(byte[] bytes, int off, int len) {
        Objects.requireNonNull(bytes);
        // Requires 0 <= off <= off+len <= bytes.length. Example: off 2 with len 5 on a 6-byte
        // array throws IndexOutOfBoundsException.
        Preconditions.checkPositionIndexes(off, len + off, bytes.length);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
