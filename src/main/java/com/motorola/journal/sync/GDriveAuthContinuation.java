/*
 * Holds the suspended state of GDriveCloudStore.handleAuthFailure and re-enters it on resumption.
 */
package com.motorola.journal.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GDriveAuthContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final GDriveCloudStore this$0;

    public GDriveAuthContinuation(GDriveCloudStore gDriveCloudStore,
            Continuation continuation) {
        super(continuation);
        this.this$0 = gDriveCloudStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The awaited call's value is stored in result before re-entry so handleAuthFailure can
        // read it there; the sign bit on label marks the resumption.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleAuthFailure(this);
    }
}
