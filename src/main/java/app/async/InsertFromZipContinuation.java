/*
 * Holds the suspended state of the repository's insertFromZip call. On resume it stores the
 * result, flags label and calls insertFromZip again, passing itself as the continuation.
 */
package app.async;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InsertFromZipContinuation extends ContinuationImpl {
    public Object result;
    public final NoteMetaDataManager repository;
    public int label;

    public InsertFromZipContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        this.repository = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object resumeWith) {
        this.result = resumeWith;
        // Setting the sign bit flags a resumption and keeps the step number in the low bits.
        this.label |= Integer.MIN_VALUE;

        return this.repository.insertFromZip(null, null, this);
    }
}
