/*
 * Holds resumption state for InitialSyncHandler.recordSyncTime, which is re-entered with this
 * object when the awaited step completes.
 */
package com.motorola.journal.sync;

import app.async.NoteMetaDataManager;

import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncRepositoryEContinuation extends ContinuationImpl {
    /**
     * Seven slots hold state across a suspension: the handler, a NoteMetaDataManager, an Integer,
     * two collections, an iterator and a RemoteFile, so an iteration can pick up at its current
     * element after resuming.
     */
    public InitialSyncHandler L$0;
    public NoteMetaDataManager L$1;
    public Integer L$2;
    public Collection L$3;
    public Iterator L$4;
    public RemoteFile L$5;
    public Collection L$6;
    public Object result;
    public int label;

    public final InitialSyncHandler this$0;

    public SyncRepositoryEContinuation(InitialSyncHandler initialSyncHandler,
            Continuation continuation) {
        super(continuation);
        this.this$0 = initialSyncHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.recordSyncTime(this);
    }
}
