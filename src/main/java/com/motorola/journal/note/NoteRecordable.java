/*
 * Marker interface with no members; NoteRecorder implements it.
 */
package com.motorola.journal.note;

public interface NoteRecordable {
}
