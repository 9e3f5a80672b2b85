/*
 * Suspension state for MergedNoteViewModel.handleMergedNote; drawNote, label and result are kept
 * here between resumes. On resume, invokeSuspend records the value, sets label's sign bit and
 * calls handleMergedNote again with a null first argument and itself as the continuation.
 */
package app.di.sync;

import com.motorola.journal.note.DrawNote;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNoteContinuation extends ContinuationImpl {
    public DrawNote drawNote;
    public final MergedNoteViewModel host;
    public int label;
    public Object result;

    public DrawNoteContinuation(MergedNoteViewModel mergedNoteViewModel, Continuation continuation) {
        super(continuation);
        this.host = mergedNoteViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.handleMergedNote(null, this);
    }
}
