/*
 * Holds resumption state for CategoryFileHandler.runBatchOperation, which is re-entered with this
 * object once the awaited work completes.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoordinatorGContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final CategoryFileHandler this$0;

    public CoordinatorGContinuation(CategoryFileHandler categoryFileHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = categoryFileHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // This class stores no first argument, so null is passed in its place on re-entry.
        return this.this$0.runBatchOperation(null, this);
    }
}
