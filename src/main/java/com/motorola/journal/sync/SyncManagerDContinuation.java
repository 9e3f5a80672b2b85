/*
 * Holds resumption state for a SyncHandler sync run, re-entered through the static
 * SyncHandler.performSync, which takes the handler as its first argument.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncManagerDContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final SyncHandler this$0;

    public SyncManagerDContinuation(SyncHandler syncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = syncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit on label marks a resumption.
        this.label |= Integer.MIN_VALUE;
        return SyncHandler.performSync(this.this$0, this);
    }
}
