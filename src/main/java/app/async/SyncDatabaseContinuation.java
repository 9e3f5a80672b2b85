/*
 * Holds the suspended state of the repository's syncDatabase call. The repository is kept in a
 * field across a suspension, and resuming re-enters syncDatabase with this object.
 */
package app.async;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncDatabaseContinuation extends ContinuationImpl {
    public Object result;
    public NoteMetaDataManager savedRepository;
    public final NoteMetaDataManager repository;
    public int label;

    public SyncDatabaseContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        this.repository = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object resumeWith) {
        this.result = resumeWith;
        // Setting the sign bit flags a resumption and keeps the step number in the low bits.
        this.label |= Integer.MIN_VALUE;

        return this.repository.syncDatabase(this);
    }
}
