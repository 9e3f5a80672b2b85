/*
 * Holds the suspended state of DrawNoteActivity.resumeNote between suspensions: the activity, two
 * saved values, the last result and the label. Resuming calls resumeNote again with this object as
 * its continuation.
 */
package app.di.note;

import com.motorola.journal.DrawNoteActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.reflect.KProperty;

public final class DrawNoteResumeContinuation extends ContinuationImpl {
    public DrawNoteActivity activity;
    public Object firstValue;
    public Object secondValue;
    public Object result;
    public int label;
    public final DrawNoteActivity drawNoteActivity;

    public DrawNoteResumeContinuation(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.drawNoteActivity = drawNoteActivity;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label flags that this object is being resumed, not passed in by a first
        // call.
        this.label |= Integer.MIN_VALUE;
        DrawNoteActivity drawNoteActivity = this.drawNoteActivity;
        KProperty[] delegatedProperties = DrawNoteActivity.delegatedProperties;
        // Unlike the static observeNote and saveNote entries, resumeNote is called on the
        // instance, with nulls for both ordinary arguments.
        return drawNoteActivity.resumeNote(null, null, this);
    }
}
