package tracking;

public final class DeleteNotesByIdListContinuation extends y6.c_2 {
    public final NoteMetaDataRepository owner;
    public Object result;
    public int label;
    public NoteMetaDataRepository tracker;

    public DeleteNotesByIdListContinuation(NoteMetaDataRepository noteMetaDataRepository, w6.e_2 continuation) {
        super(continuation);
        this.owner = noteMetaDataRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells deleteNotesByIdList this is a resume, so it continues from
        // saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteNotesByIdList(null, this);
    }
}
