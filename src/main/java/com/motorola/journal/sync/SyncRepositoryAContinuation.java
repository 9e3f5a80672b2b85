/*
 * Holds resumption state for InitialSyncHandler.syncData, with two InitialSyncHandler slots that
 * keep values across a suspension.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncRepositoryAContinuation extends ContinuationImpl {
    public InitialSyncHandler L$0;
    public InitialSyncHandler L$1;
    public Object result;
    public int label;

    public final InitialSyncHandler this$0;

    public SyncRepositoryAContinuation(InitialSyncHandler initialSyncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = initialSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption; syncData gets this object back as its
        // continuation, with the awaited value in result.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncData(this);
    }
}
