package com.motorola.journal.note;

/**
 * Holds the NoteActivityHelper it was built with, and the reference never changes.
 */
public final class NoteHolder {
    public final NoteActivityHelper owner;

    public NoteHolder(NoteActivityHelper noteActivityHelper) {
        this.owner = noteActivityHelper;
    }
}
