/*
 * Holds the suspended state of the repository's upsertNoteMetaData call. The repository and a
 * NoteMetadata value are kept in fields across a suspension, and resuming re-enters that method
 * with this object.
 */
package app.async;

import model.NoteMetadata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpsertNoteMetaDataContinuation extends ContinuationImpl {
    public Object result;
    public NoteMetaDataManager savedRepository;
    public NoteMetadata savedMetadata;
    public final NoteMetaDataManager repository;
    public int label;

    public UpsertNoteMetaDataContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        this.repository = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object resumeWith) {
        this.result = resumeWith;
        // The sign bit marks a resumption while the step number stays in the low bits.
        this.label |= Integer.MIN_VALUE;

        return this.repository.upsertNoteMetaData(null, this);
    }
}
