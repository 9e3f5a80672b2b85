/*
 * Empty marker interface; implementing it adds no methods or state.
 */
package com.motorola.journal.note;

public interface NoteMarker {
}
