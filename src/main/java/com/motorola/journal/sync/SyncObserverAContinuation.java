/*
 * Holds resumption state for NoteSyncManager.resetSyncState, with a NoteSyncManager slot kept
 * across suspension.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncObserverAContinuation extends ContinuationImpl {
    public NoteSyncManager L$0;
    public Object result;
    public int label;

    public final NoteSyncManager this$0;

    public SyncObserverAContinuation(NoteSyncManager noteSyncManager,
            Continuation continuation) {
        super(continuation);
        this.this$0 = noteSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // result takes the awaited value and label takes its resumption sign bit before
        // resetSyncState is re-entered with this object.
        return this.this$0.resetSyncState(this);
    }
}
