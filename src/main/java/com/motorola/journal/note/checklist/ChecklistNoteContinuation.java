/*
 * Continuation that keeps the suspended state of ChecklistNoteActivity.loadChecklist between
 * suspension points. When resumed, it re-enters that method with itself, and the method reads
 * note, label and result from it.
 */
package com.motorola.journal.note.checklist;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChecklistNoteContinuation extends ContinuationImpl {
    public ChecklistNoteActivity activity;
    public final ChecklistNoteActivity owner;
    public ChecklistNote note;
    public int label;
    public Object result;

    public ChecklistNoteContinuation(ChecklistNoteActivity activity, Continuation continuation) {
        super(continuation);
        this.owner = activity;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells loadChecklist that it is resuming this continuation,
        // not starting a new call.
        this.label |= Integer.MIN_VALUE;
        return ChecklistNoteActivity.loadChecklist(this.owner, null, null, this);
    }
}
