package tracking;

import java.util.List;

public final class DeleteNotesByIdStringsContinuation extends y6.c_2 {
    public List items;
    public final NoteMetaDataRepository owner;
    public Object result;
    public int label;
    public NoteMetaDataRepository tracker;

    public DeleteNotesByIdStringsContinuation(NoteMetaDataRepository noteMetaDataRepository, w6.e_2 continuation) {
        super(continuation);
        this.owner = noteMetaDataRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks a resume, so deleteNotesByIdStrings continues from its saved
        // step rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.deleteNotesByIdStrings(null, this);
    }
}
