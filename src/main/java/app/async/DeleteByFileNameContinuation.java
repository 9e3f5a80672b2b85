/*
 * Holds the suspended state of the repository's deleteByFileName call. The repository and a file
 * name are kept in fields across a suspension, and resuming re-enters that method with this
 * object.
 */
package app.async;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteByFileNameContinuation extends ContinuationImpl {
    public Object result;
    public NoteMetaDataManager savedRepository;
    public String savedFileName;
    public final NoteMetaDataManager repository;
    public int label;

    public DeleteByFileNameContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        this.repository = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object resumeWith) {
        this.result = resumeWith;
        // Sets the sign bit of label as a resume flag while the low bits keep the step number.
        this.label |= Integer.MIN_VALUE;

        return this.repository.deleteByFileName(null, this);
    }
}
