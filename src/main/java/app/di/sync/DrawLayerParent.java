/*
 * Joins NoteLayerContract and NoteHeaderLoader into one type without adding members.
 */
package app.di.sync;

import app.di.note.NoteHeaderLoader;

import com.motorola.journal.note.NoteLayerContract;

public interface DrawLayerParent extends NoteLayerContract, NoteHeaderLoader {
}
