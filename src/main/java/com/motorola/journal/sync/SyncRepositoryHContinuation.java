package com.motorola.journal.sync;

/**
 * Keeps the suspended state of collectUploadFiles between resumptions.
 */
public final class SyncRepositoryHContinuation extends y6.c_2 {
    public InitialSyncHandler L$0;
    public Object result;
    public int label;

    public final InitialSyncHandler this$0;

    public SyncRepositoryHContinuation(InitialSyncHandler initialSyncHandler,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = initialSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume so collectUploadFiles continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collectUploadFiles(this);
    }
}
