/*
 * Holds resumption state for DeleteSyncHandler.prepareSync; the completed value goes into result,
 * and prepareSync is called again with this object.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncDownloaderCContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final DeleteSyncHandler this$0;

    public SyncDownloaderCContinuation(DeleteSyncHandler deleteSyncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = deleteSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells a resumed call apart from a first one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.prepareSync(this);
    }
}
