/*
 * Saved state of NoteMetaDataRepository.deleteNotesByFileName between suspensions, including a
 * list kept in items; resuming stores the outcome in result and re-enters the method with this
 * object.
 */
package tracking;

import app.constraints.tracking.NoteMetaDataRepository;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteNotesByFileNameContinuation extends ContinuationImpl {
    public List items;
    public final NoteMetaDataRepository owner;
    public Object result;
    public int label;
    public NoteMetaDataRepository tracker;

    public DeleteNotesByFileNameContinuation(NoteMetaDataRepository noteMetaDataRepository, Continuation continuation) {
        super(continuation);
        this.owner = noteMetaDataRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // In the Kotlin suspend convention the set sign bit marks a resume, so the method
        // continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteNotesByFileName(null, this);
    }
}
