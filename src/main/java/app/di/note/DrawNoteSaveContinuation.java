/*
 * Holds the suspended state of DrawNoteActivity.saveNote: the activity, note, last result and
 * label persist across suspensions. Resuming re-enters saveNote with this object as its
 * continuation.
 */
package app.di.note;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.DrawNote;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNoteSaveContinuation extends ContinuationImpl {
    public DrawNoteActivity activity;
    public DrawNote note;
    public Object result;
    public int label;
    public final DrawNoteActivity drawNoteActivity;

    public DrawNoteSaveContinuation(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.drawNoteActivity = drawNoteActivity;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marking the sign bit of label tells the re-entered saveNote that this object carries
        // resumed state.
        this.label |= Integer.MIN_VALUE;
        return DrawNoteActivity.saveNote(this.drawNoteActivity, null, this);
    }
}
