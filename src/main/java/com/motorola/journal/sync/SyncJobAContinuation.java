/*
 * Holds resumption state for UpdateCategoryHandler.syncData; on re-entry this object is passed
 * back so syncData receives its saved state.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncJobAContinuation extends ContinuationImpl {
    /**
     * Untyped slot for one value held across a suspension; this class never touches it.
     */
    public Object L$0;
    public Object result;
    public int label;

    public final UpdateCategoryHandler this$0;

    public SyncJobAContinuation(UpdateCategoryHandler updateCategoryHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = updateCategoryHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncData(this);
    }
}
