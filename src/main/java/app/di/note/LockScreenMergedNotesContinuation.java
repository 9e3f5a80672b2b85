/*
 * Holds the suspended state of LockScreenMergedNotesActivity.loadLockScreenNotes, keeping the
 * activity, last result and label across suspensions. Resuming re-enters that method with this
 * object as its continuation.
 */
package app.di.note;

import com.motorola.journal.LockScreenMergedNotesActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LockScreenMergedNotesContinuation extends ContinuationImpl {
    public LockScreenMergedNotesActivity activity;
    public Object result;
    public int label;
    public final LockScreenMergedNotesActivity mergedNotesActivity;

    public LockScreenMergedNotesContinuation(LockScreenMergedNotesActivity lockScreenMergedNotesActivity, Continuation continuation) {
        super(continuation);
        this.mergedNotesActivity = lockScreenMergedNotesActivity;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets the re-entered loadLockScreenNotes recognise a
        // resumption rather than a new call.
        this.label |= Integer.MIN_VALUE;
        return this.mergedNotesActivity.loadLockScreenNotes(null, this);
    }
}
