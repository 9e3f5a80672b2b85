/*
 * Holds the suspended state of LockScreenDrawNoteActivity.loadLockScreenNote, keeping the
 * activity, last result and label between suspensions. Resuming calls that method again with this
 * object as its continuation.
 */
package app.di.note;

import com.motorola.journal.LockScreenDrawNoteActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LockScreenDrawNoteContinuation extends ContinuationImpl {
    public LockScreenDrawNoteActivity activity;
    public Object result;
    public int label;
    public final LockScreenDrawNoteActivity drawNoteActivity;

    public LockScreenDrawNoteContinuation(LockScreenDrawNoteActivity lockScreenDrawNoteActivity, Continuation continuation) {
        super(continuation);
        this.drawNoteActivity = lockScreenDrawNoteActivity;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label flags that this object is being resumed, not passed in by a first
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.drawNoteActivity.loadLockScreenNote(null, this);
    }
}
