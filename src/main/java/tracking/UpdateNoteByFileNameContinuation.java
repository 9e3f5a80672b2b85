package tracking;

import metadata.NoteMetadata;

public final class UpdateNoteByFileNameContinuation extends y6.c_2 {
    public final NoteMetaDataRepository owner;
    public Object result;
    public int label;
    public Object tracker;
    public NoteMetadata value;

    public UpdateNoteByFileNameContinuation(NoteMetaDataRepository noteMetaDataRepository, w6.e_2 continuation) {
        super(continuation);
        this.owner = noteMetaDataRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks a resume, so updateNoteByFileName picks up its saved step
        // rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateNoteByFileName(null, null, this);
    }
}
