/*
 * Holds resumption state for SyncHandler.runSync, with slots for a SyncHandler and a RemoteFile
 * that must outlive a suspension.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncManagerFContinuation extends ContinuationImpl {
    public SyncHandler L$0;
    public RemoteFile L$1;
    public Object result;
    public int label;

    public final SyncHandler this$0;

    public SyncManagerFContinuation(SyncHandler syncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = syncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // No first argument is stored here, so null is passed; the saved state travels in this
        // object.
        return this.this$0.runSync(null, this);
    }
}
