/*
 * Bundles an offset, a header and a window into an entry that is ordered by its window's position;
 * the shared EMPTY entry has no header and is flagged immutable by the static block.
 */
package app.io.crlf;

import app.io.segment.Header;
import app.io.segment.Window;

public final class PositionedEntry implements Comparable<PositionedEntry> {

    public static final PositionedEntry EMPTY = new PositionedEntry(0, null, new Window(0xFFFF, 0));
    public boolean immutable;

    static {
        EMPTY.immutable = true;
    }

    public final long offset;

    public final Header header;

    public final Window window;

    public PositionedEntry(long offset, Header header, Window window) {
        this.offset = offset;
        this.header = header;
        this.window = window;
    }

    @Override
    public int compareTo(PositionedEntry other) {
        // A null argument yields -1, so this entry sorts ahead of null.
        if (other == null) {
            return -1;
        }
        return window.position < other.window.position ? -1 :
                window.position > other.window.position ? 1 : 0;
    }
}
