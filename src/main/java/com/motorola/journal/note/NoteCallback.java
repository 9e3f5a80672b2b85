/*
 * Marks an Action as a note callback without adding any methods.
 */
package com.motorola.journal.note;

import task.Action;

public interface NoteCallback extends Action {
}
