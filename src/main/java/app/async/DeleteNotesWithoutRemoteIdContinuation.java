/*
 * Holds the suspended state of the repository's deleteNotesWithoutRemoteId call. The repository, a
 * list and an int value are kept in fields across a suspension, and resuming re-enters that method
 * with this object.
 */
package app.async;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteNotesWithoutRemoteIdContinuation extends ContinuationImpl {
    public Object result;
    public NoteMetaDataManager savedRepository;
    public List savedList;
    public int savedState;
    public final NoteMetaDataManager repository;
    public int label;

    public DeleteNotesWithoutRemoteIdContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        this.repository = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object resumeWith) {
        this.result = resumeWith;
        // The sign bit marks a resumption while the step number stays in the low bits.
        this.label |= Integer.MIN_VALUE;

        return this.repository.deleteNotesWithoutRemoteId(null, this);
    }
}
