/*
 * Resume state for BaseNoteActivity.handleSaveComplete: L$0 and L$1 keep the activity and note
 * content across a suspension, and resultLabel records the resume point.
 */
package app.di.note;

import com.motorola.journal.note.NoteContent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultContinuation extends ContinuationImpl {
    public BaseNoteActivity L$0;
    public NoteContent L$1;
    public Object result;
    public int resultLabel;
    public final BaseNoteActivity this$0;

    public SuspendResultContinuation(BaseNoteActivity baseNoteActivity, Continuation continuation) {
        super(continuation);
        this.this$0 = baseNoteActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption; handleSaveComplete is re-entered with null and this
        // object.
        this.resultLabel |= Integer.MIN_VALUE;
        return BaseNoteActivity.handleSaveComplete(this.this$0, null, this);
    }
}
