package tracking;

public final class DeleteNoteByFileNameContinuation extends y6.c_2 {
    public final NoteMetaDataRepository owner;
    public Object result;
    public int label;
    public NoteMetaDataRepository tracker;

    public DeleteNoteByFileNameContinuation(NoteMetaDataRepository noteMetaDataRepository, w6.e_2 continuation) {
        super(continuation);
        this.owner = noteMetaDataRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells deleteNoteByFileName this is a resume, so it continues from
        // saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteNoteByFileName(null, this);
    }
}
