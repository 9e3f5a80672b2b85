package com.motorola.journal.sync;

/**
 * Keeps the suspended state of runBatchOperation between resumptions.
 */
public final class CoordinatorGContinuation extends y6.c_2 {
    public Object result;
    public int label;

    public final CategoryFileHandler this$0;

    public CoordinatorGContinuation(CategoryFileHandler categoryFileHandler,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = categoryFileHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks a resume, so the target reuses this continuation instead of
        // wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runBatchOperation(null, this);
    }
}
