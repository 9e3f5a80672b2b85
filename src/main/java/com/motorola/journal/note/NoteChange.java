package com.motorola.journal.note;

/**
 * A change of the note that its layers are told about.
 */
public interface NoteChange {
}
