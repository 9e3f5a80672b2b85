package app.di.note;

public final class NoteExportContinuation extends y6.c_2 {
    public Object result;
    public int label;
    public final NoteCallbacks repository;

    public NoteExportContinuation(NoteCallbacks noteCallbacks, w6.e_2 continuation) {
        super(continuation);
        this.repository = noteCallbacks;
    }

    @Override // y6.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks a resume; exportNoteToFile continues from the state held here.
        this.label |= Integer.MIN_VALUE;
        return this.repository.exportNoteToFile(null, null, this);
    }
}
