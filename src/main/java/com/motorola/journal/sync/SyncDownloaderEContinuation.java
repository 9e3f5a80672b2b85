/*
 * Holds resumption state for DeleteSyncHandler.recordSyncTime, which is re-entered with this
 * object when its awaited step completes.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncDownloaderEContinuation extends ContinuationImpl {
    /**
     * Slot for a DeleteSyncHandler kept across a suspension; nothing in this class reads or writes
     * it.
     */
    public DeleteSyncHandler L$0;
    public Object result;
    public int label;

    public final DeleteSyncHandler this$0;

    public SyncDownloaderEContinuation(DeleteSyncHandler deleteSyncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = deleteSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.recordSyncTime(this);
    }
}
