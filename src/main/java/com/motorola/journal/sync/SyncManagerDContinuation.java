package com.motorola.journal.sync;

/**
 * Keeps the suspended state of performSync between resumptions.
 */
public final class SyncManagerDContinuation extends y6.c_2 {
    public Object result;
    public int label;

    public final SyncHandler this$0;

    public SyncManagerDContinuation(SyncHandler syncHandler,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = syncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume so performSync continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return SyncHandler.performSync(this.this$0, this);
    }
}
