/*
 * Wraps an output stream to count the bytes written. newLine emits a line feed only when the last
 * write did not already end a line, so repeated newLine calls yield a single break.
 */
package app.io.crlf;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class LineEndingOutputStream extends FilterOutputStream {
    public static final byte[] LF = {'\n'};
    public static final byte[] CRLF = {'\r', '\n'};

    public long bytesWritten;

    // whether current cursor is at the start of new line
    public boolean lineEnded;

    public LineEndingOutputStream(OutputStream delegate) {
        super(delegate);
    }

    @Override
    public void write(int b) throws IOException {
        lineEnded = false;
        out.write(b);
        bytesWritten++;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        lineEnded = false;
        out.write(buffer, offset, length);
        bytesWritten += length;
    }

    public void newLine() throws IOException {
        if (!lineEnded){
            write(LF);
            // This is set after write(LF) because that write goes through the overridden array
            // write, which clears the flag and also counts the byte.
            lineEnded = true;
        }
    }
}
