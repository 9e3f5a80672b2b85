/*
 * Holds the suspended state of NoteCallbacks.exportNoteToFile, namely the last result and the
 * label. Resuming re-enters the export with this object as its continuation and null note and file
 * arguments.
 */
package app.di.note;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NoteExportContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NoteCallbacks repository;

    public NoteExportContinuation(NoteCallbacks noteCallbacks, Continuation continuation) {
        super(continuation);
        this.repository = noteCallbacks;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this object as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.repository.exportNoteToFile(null, null, this);
    }
}
