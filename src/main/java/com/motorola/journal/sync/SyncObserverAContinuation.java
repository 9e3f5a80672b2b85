package com.motorola.journal.sync;

/**
 * Keeps the suspended state of resetSyncState; L$0 holds the manager across a suspension.
 */
public final class SyncObserverAContinuation extends y6.c_2 {
    public NoteSyncManager L$0;
    public Object result;
    public int label;

    public final NoteSyncManager this$0;

    public SyncObserverAContinuation(NoteSyncManager noteSyncManager,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = noteSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume so resetSyncState continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resetSyncState(this);
    }
}
