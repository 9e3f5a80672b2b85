package com.motorola.journal.sync;

/**
 * Keeps the suspended state of doWork between resumptions.
 */
public final class AutoSyncWorkerEContinuation extends y6.c_2 {
    public Object result;
    public int label;

    public final AutoSyncWorker this$0;

    public AutoSyncWorkerEContinuation(AutoSyncWorker autoSyncWorker,
            w6.e_2 continuation) {
        super(continuation);
        this.this$0 = autoSyncWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume so doWork continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.doWork(this);
    }
}
