package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncUploaderEContinuation extends ContinuationImpl {
    /**
     * Slot for an UploadSyncHandler kept across a suspension; nothing in this class reads it.
     */
    public UploadSyncHandler L$0;
    public Object result;
    public int label;

    public final UploadSyncHandler this$0;

    public SyncUploaderEContinuation(UploadSyncHandler uploadSyncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = uploadSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption before recordSyncTime is re-entered with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.recordSyncTime(this);
    }
}
