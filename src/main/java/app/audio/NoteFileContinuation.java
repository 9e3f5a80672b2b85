/*
 * Holds the suspended state of the controller's processNoteFile call and resumes it. When resumed,
 * invokeSuspend stores the incoming result and sets the sign bit of label. It then calls
 * processNoteFile again with null arguments and this object, so the call carries on from its saved
 * state instead of starting over.
 */
package app.audio;

import com.motorola.journal.note.DrawNote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

//noinspection KotlinInternalInJava
public final class NoteFileContinuation extends ContinuationImpl {
    public DrawNote note;
    public File file;
    public Object result;
    public int label;
    public final AudioRecordingController this$0;

    public NoteFileContinuation(AudioRecordingController audioRecordingController, Continuation continuation) {
        super(continuation);
        this.this$0 = audioRecordingController;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processNoteFile(null, null, this);
    }
}
