/*
 * Holds resumption state for UpdateSyncHandler.recordSyncTime, with one UpdateSyncHandler slot
 * held across suspension.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncSessionEContinuation extends ContinuationImpl {
    public UpdateSyncHandler L$0;
    public Object result;
    public int label;

    public final UpdateSyncHandler this$0;

    public SyncSessionEContinuation(UpdateSyncHandler updateSyncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = updateSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The awaited value is stored before re-entry, and the sign bit on label marks this call
        // as a resumption.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.recordSyncTime(this);
    }
}
