package com.motorola.journal.sync;

/**
 * Keeps the suspended state of syncData; L$0 holds a value across a suspension.
 */
public final class SyncJobAContinuation extends y6.c_2 {
    public Object L$0;
    public Object result;
    public int label;

    public final UpdateCategoryHandler this$0;

    public SyncJobAContinuation(UpdateCategoryHandler updateCategoryHandler,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = updateCategoryHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume so syncData continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncData(this);
    }
}
