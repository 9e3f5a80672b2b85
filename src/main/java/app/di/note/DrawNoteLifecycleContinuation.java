/*
 * Holds the suspended state of DrawNoteActivity.observeNote: the activity, note, saved-state
 * handle, last result and label stay here between suspensions. Resuming re-enters observeNote with
 * this object as its continuation.
 */
package app.di.note;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.DrawNote;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNoteLifecycleContinuation extends ContinuationImpl {
    public DrawNoteActivity activity;
    public DrawNote note;
    public SavedStateHandle lifecycleOwner;
    public Object result;
    public int label;
    public final DrawNoteActivity drawNoteActivity;

    public DrawNoteLifecycleContinuation(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.drawNoteActivity = drawNoteActivity;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this object as a resumption, so the re-entered call
        // can tell it apart from a fresh call.
        this.label |= Integer.MIN_VALUE;
        // The ordinary arguments are passed as null; this object is the only state handed back in.
        return DrawNoteActivity.observeNote(this.drawNoteActivity, null, null, this);
    }
}
