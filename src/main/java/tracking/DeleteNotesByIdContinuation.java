/*
 * Saved state of NoteMetaDataRepository.deleteNotesById between suspensions; resuming stores the
 * outcome in result and re-enters the method with this object as its continuation.
 */
package tracking;

import app.constraints.tracking.NoteMetaDataRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteNotesByIdContinuation extends ContinuationImpl {
    public final NoteMetaDataRepository owner;
    public Object result;
    public int label;
    public NoteMetaDataRepository tracker;

    public DeleteNotesByIdContinuation(NoteMetaDataRepository noteMetaDataRepository, Continuation continuation) {
        super(continuation);
        this.owner = noteMetaDataRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // In the Kotlin suspend convention the set sign bit marks a resume, so the method
        // continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteNotesById(null, this);
    }
}
