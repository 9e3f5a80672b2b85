/*
 * Holds resumption state for InitialSyncHandler.collectUploadFiles, with a slot for the handler
 * kept across suspension.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncRepositoryHContinuation extends ContinuationImpl {
    public InitialSyncHandler L$0;
    public Object result;
    public int label;

    public final InitialSyncHandler this$0;

    public SyncRepositoryHContinuation(InitialSyncHandler initialSyncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = initialSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label separates a resumed call from a fresh one before
        // collectUploadFiles is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collectUploadFiles(this);
    }
}
