/*
 * Pairs an int tag with an arbitrary value as a NoteMarker; both are fixed at construction.
 */
package app.doodle;

import com.motorola.journal.note.NoteMarker;

public final class TaggedValue implements NoteMarker {
    public final int tag;
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
