package com.motorola.journal.sync;

/**
 * Keeps the suspended state of processFiles between resumptions.
 */
public final class CoordinatorEContinuation extends y6.c_2 {
    public Object result;
    public int label;

    public final CategoryFileHandler this$0;

    public CoordinatorEContinuation(CategoryFileHandler categoryFileHandler,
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
