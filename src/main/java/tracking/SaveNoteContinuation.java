package tracking;

public final class SaveNoteContinuation extends y6.c_2 {
    public final NoteMetaDataRepository owner;
    public Object result;
    public int label;
    public NoteMetaDataRepository tracker;

    public SaveNoteContinuation(NoteMetaDataRepository noteMetaDataRepository, w6.e_2 continuation) {
        super(continuation);
        this.owner = noteMetaDataRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit makes saveNote resume from its saved step instead of starting a
        // new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveNote(null, this);
    }
}
