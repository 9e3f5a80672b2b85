package com.motorola.journal.sync;

/**
 * Keeps a second, separate suspended state of processFiles.
 */
public final class CoordinatorEventContinuation extends y6.c_2 {
    public Object result;
    public int label;

    public final CategoryFileHandler this$0;

    public CoordinatorEventContinuation(CategoryFileHandler categoryFileHandler,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = categoryFileHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume so processFiles continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processFiles(this);
    }
}
