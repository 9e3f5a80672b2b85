/*
 * Holds resumption state for UpdateCategoryHandler.recordSyncTime, with a slot for a handler kept
 * across the suspension.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncJobEContinuation extends ContinuationImpl {
    public UpdateCategoryHandler L$0;
    public Object result;
    public int label;

    public final UpdateCategoryHandler this$0;

    public SyncJobEContinuation(UpdateCategoryHandler updateCategoryHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = updateCategoryHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Storing result before re-entry lets recordSyncTime read the awaited value; the sign bit
        // on label marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        // The return value of recordSyncTime is passed back to the caller.
        return this.this$0.recordSyncTime(this);
    }
}
