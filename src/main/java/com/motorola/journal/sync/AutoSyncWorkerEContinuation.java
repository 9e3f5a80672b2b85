/*
 * Holds the suspended state of AutoSyncWorker.doWork, which gets this object back when the
 * coroutine resumes.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AutoSyncWorkerEContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final AutoSyncWorker this$0;

    public AutoSyncWorkerEContinuation(AutoSyncWorker autoSyncWorker,
            Continuation continuation) {
        super(continuation);
        this.this$0 = autoSyncWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumption, following the Kotlin coroutine
        // convention for re-entering with saved state.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doWork(this);
    }
}
