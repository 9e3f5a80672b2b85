/*
 * Holds the suspended state of the repository's updateDatabase call. The repository, a collection,
 * a string array and two int values are kept in fields across a suspension, and resuming re-enters
 * updateDatabase with this object.
 */
package app.async;

import java.util.Collection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateDatabaseContinuation extends ContinuationImpl {
    public Object result;
    public NoteMetaDataManager savedRepository;
    public Collection savedCollection;
    public String[] savedNames;
    public int savedCount;
    public int savedIndex;
    public final NoteMetaDataManager repository;
    public int label;

    public UpdateDatabaseContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        this.repository = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object resumeWith) {
        this.result = resumeWith;
        // The sign bit marks a resumption while the step number stays in the low bits.
        this.label |= Integer.MIN_VALUE;

        return this.repository.updateDatabase(this);
    }
}
