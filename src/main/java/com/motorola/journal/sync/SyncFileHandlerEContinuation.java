/*
 * Holds resumption state for DownloadSyncHandler.recordSyncTime, which is re-entered with this
 * object when the coroutine resumes.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncFileHandlerEContinuation extends ContinuationImpl {
    /**
     * Slots for a DownloadSyncHandler and a String that must outlive a suspension; this class only
     * declares them.
     */
    public DownloadSyncHandler L$0;
    public String L$1;
    public Object result;
    public int label;

    public final DownloadSyncHandler this$0;

    public SyncFileHandlerEContinuation(DownloadSyncHandler downloadSyncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = downloadSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.recordSyncTime(this);
    }
}
