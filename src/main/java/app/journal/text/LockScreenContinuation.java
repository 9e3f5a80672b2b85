/*
 * Continuation that holds the suspended state of LockScreenJournalNoteActivity.saveNote3 and
 * re-enters that method with itself when resumed.
 */
package app.journal.text;

import com.motorola.journal.note.text.LockScreenJournalNoteActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LockScreenContinuation extends ContinuationImpl {
    public LockScreenJournalNoteActivity activity;
    public Object result;
    /**
     * Suspension step reached in saveNote3; invokeSuspend ORs in the sign bit, so step 1 becomes
     * 0x80000001.
     */
    public int label;
    public final LockScreenJournalNoteActivity owner;

    public LockScreenContinuation(LockScreenJournalNoteActivity activity, Continuation continuation) {
        super(continuation);
        this.owner = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is stored so saveNote3 can read it when it continues.
        this.result = obj;
        // sign bit marks the call as resumed
        this.label |= 0x80000000;
        return this.owner.saveNote3(null, this);
    }
}
