/*
 * Continuation that keeps the suspended state of ChecklistNoteViewModel.scheduleReminders and
 * re-enters that method with itself when resumed.
 */
package com.motorola.journal.note.checklist;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TodoContinuation extends ContinuationImpl {
    public ChecklistNote note;
    public final ChecklistNoteViewModel owner;
    public int label;
    public Object result;

    public TodoContinuation(ChecklistNoteViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.owner = viewModel;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so scheduleReminders continues from the stored label
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.scheduleReminders(null, this);
    }
}
