package com.motorola.journal.sync;

/**
 * Keeps the suspended state of recordSyncTime for the upload handler.
 */
public final class SyncUploaderEContinuation extends y6.c_2 {
    public UploadSyncHandler L$0;
    public Object result;
    public int label;

    public final UploadSyncHandler this$0;

    public SyncUploaderEContinuation(UploadSyncHandler uploadSyncHandler,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = uploadSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume so recordSyncTime continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.recordSyncTime(this);
    }
}
