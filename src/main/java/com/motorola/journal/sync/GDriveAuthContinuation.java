package com.motorola.journal.sync;

/**
 * Keeps the suspended state of handleAuthFailure between resumptions.
 */
public final class GDriveAuthContinuation extends y6.c_2 {
    public Object result;
    public int label;

    public final GDriveCloudStore this$0;

    public GDriveAuthContinuation(GDriveCloudStore gDriveCloudStore,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = gDriveCloudStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume so handleAuthFailure continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleAuthFailure(this);
    }
}
