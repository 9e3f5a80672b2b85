/*
 * Keeps the suspended state of DrawNoteActivity.processNotesSecondPass, with the same receiver,
 * current item, collection, iterator and list fields as the first pass. Resuming re-enters
 * processNotesSecondPass with this object as its continuation.
 */
package app.di.note;

import com.motorola.journal.DrawNoteActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNotesSecondPassContinuation extends ContinuationImpl {
    public Object receiver;
    public Object currentItem;
    public Collection notes;
    public Iterator iterator;
    public List noteList;
    public Object result;
    public int label;
    public final DrawNoteActivity drawNoteActivity;

    public DrawNotesSecondPassContinuation(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.drawNoteActivity = drawNoteActivity;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this object as resumed, so the callee reuses it
        // rather than treating the call as new.
        this.label |= Integer.MIN_VALUE;
        return DrawNoteActivity.processNotesSecondPass(this.drawNoteActivity, null, this);
    }
}
