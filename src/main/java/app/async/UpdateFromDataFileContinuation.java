/*
 * Holds the suspended state of the repository's updateFromDataFile call. An int type and a long
 * timestamp are kept in fields across a suspension, and resuming re-enters that method with this
 * object.
 */
package app.async;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateFromDataFileContinuation extends ContinuationImpl {
    public Object result;
    public int savedType;
    public long savedTimestamp;
    public final NoteMetaDataManager repository;
    public int label;

    public UpdateFromDataFileContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        this.repository = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object resumeWith) {
        this.result = resumeWith;
        // Setting the sign bit flags a resumption and keeps the step number in the low bits.
        this.label |= Integer.MIN_VALUE;

        return this.repository.updateFromDataFile(null, this);
    }
}
