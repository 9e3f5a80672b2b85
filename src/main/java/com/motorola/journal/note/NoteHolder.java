package com.motorola.journal.note;

/**
 * Holds the NoteActivityHelper it was built with, and the reference never changes.
 */
public final class NoteHolder {
    public final NoteActivityHelper owner;

    public NoteHolder(NoteActivityHelper noteActivityHelper) {
        this.owner = noteActivityHelper;
    }

    /** Leaves the app's active items (the lock-screen note is gone). */
    public final void release() {
        app.journal.util.AppState.activeItems.remove(this);
    }
}
