/*
 * Holds one NoteActionBar reference, set once in the constructor and never reassigned.
 */
package com.motorola.journal.note;

public final class ActionBarHolder {
    public final NoteActionBar actionBar;

    public ActionBarHolder(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }
}
