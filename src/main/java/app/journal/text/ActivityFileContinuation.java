/*
 * Keeps the state that copyAudioToFile on a TextNoteActivity carries across a suspension: the
 * label, the note, the target file and the value it resumes with.
 */
package app.journal.text;

import com.motorola.journal.note.text.TextNote;
import com.motorola.journal.note.text.TextNoteActivity;

import java.io.File;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityFileContinuation extends ContinuationImpl {
    public final TextNoteActivity activity;
    public File file;
    public int label;
    public TextNote note;
    public Object result;

    public ActivityFileContinuation(TextNoteActivity textNoteActivity, Continuation continuation) {
        super(continuation);
        this.activity = textNoteActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the low bits, then calls copyAudioToFile again with
        // null arguments and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return TextNoteActivity.copyAudioToFile(this.activity, null, null, this);
    }
}
