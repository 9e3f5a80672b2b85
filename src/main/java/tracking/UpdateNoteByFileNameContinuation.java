/*
 * Saved state of NoteMetaDataRepository.updateNoteByFileName between suspensions, with a
 * NoteMetadata kept in value; resuming stores the outcome in result and re-enters the method with
 * this object.
 */
package tracking;

import app.constraints.tracking.NoteMetaDataRepository;
import model.NoteMetadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateNoteByFileNameContinuation extends ContinuationImpl {
    public final NoteMetaDataRepository owner;
    public Object result;
    public int label;
    public Object tracker;
    public NoteMetadata value;

    public UpdateNoteByFileNameContinuation(NoteMetaDataRepository noteMetaDataRepository, Continuation continuation) {
        super(continuation);
        this.owner = noteMetaDataRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // In the Kotlin suspend convention the set sign bit marks a resume, so the method
        // continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateNoteByFileName(null, null, this);
    }
}
