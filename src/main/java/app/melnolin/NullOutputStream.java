package app.melnolin;

import U0.I_2;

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
        I_2.A(off, len + off, bytes.length);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
