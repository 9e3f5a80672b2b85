/*
 * Follows the same resume path as CoordinatorEContinuation, also re-entering
 * CategoryFileHandler.processFiles; the two classes differ only in name.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoordinatorEventContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final CategoryFileHandler this$0;

    public CoordinatorEventContinuation(CategoryFileHandler categoryFileHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = categoryFileHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label keeps its state index in the low bits; the sign bit added here marks the call as a
        // resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processFiles(this);
    }
}
