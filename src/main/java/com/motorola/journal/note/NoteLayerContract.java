/*
 * NoteLayer subtype that adds no members of its own.
 */
package com.motorola.journal.note;

public interface NoteLayerContract extends NoteLayer {
}
