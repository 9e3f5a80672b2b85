/*
 * Keeps the state that summarizeNote on a TextNoteActivity carries across a suspension: the label,
 * the note, the current activity and the value it resumes with.
 */
package app.journal.text;

import com.motorola.journal.note.text.TextNote;
import com.motorola.journal.note.text.TextNoteActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityStateContinuation extends ContinuationImpl {
    public final TextNoteActivity activity;
    public TextNoteActivity currentActivity;
    public int label;
    public TextNote note;
    public Object result;

    public ActivityStateContinuation(TextNoteActivity textNoteActivity, Continuation continuation) {
        super(continuation);
        this.activity = textNoteActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the low bits, then calls summarizeNote again with
        // one null argument and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return TextNoteActivity.summarizeNote(this.activity, null, this);
    }
}
