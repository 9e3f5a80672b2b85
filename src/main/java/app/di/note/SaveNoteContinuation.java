/*
 * Holds the state of a suspended NoteSaver.saveNote call: the L$, Z$, I$ and J$ fields keep its
 * locals across suspensions, and step records where it resumes.
 */
package app.di.note;

import com.motorola.journal.note.Note;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.google.gson.Gson;

public final class SaveNoteContinuation extends ContinuationImpl {
    public Object L$0;
    public String L$1;
    public String L$2;
    public Object L$3;
    public Gson L$4;
    public String L$5;
    public String L$6;
    public Note.Header L$7;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public long J$0;
    public long J$1;
    public Object result;
    public int step;
    public final NoteSaver this$0;

    public SaveNoteContinuation(NoteSaver noteSaver, Continuation continuation) {
        super(continuation);
        this.this$0 = noteSaver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set in step marks this call as a resumption of the same continuation;
        // saveNote is re-entered with false and this object.
        this.step |= Integer.MIN_VALUE;
        return this.this$0.saveNote(false, this);
    }
}
