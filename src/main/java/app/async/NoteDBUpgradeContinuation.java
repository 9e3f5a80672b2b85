/*
 * Holds the suspended state of a NoteDBUpgradeWorker's doWork call. On resume it stores the
 * result, flags label and calls doWork again on the same worker, passing itself as the
 * continuation.
 */
package app.async;

import com.motorola.journal.data.NoteDBUpgradeWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NoteDBUpgradeContinuation extends ContinuationImpl {
    public Object result;
    public NoteDBUpgradeWorker savedWorker;
    public final NoteDBUpgradeWorker worker;
    public int label;

    public NoteDBUpgradeContinuation(NoteDBUpgradeWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object resumeWith) {
        this.result = resumeWith;
        // Setting the sign bit flags a resumption and keeps the step number in the low bits.
        this.label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
