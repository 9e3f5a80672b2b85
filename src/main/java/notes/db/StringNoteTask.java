package notes.db;

import java.util.concurrent.Callable;

// Deletes notes by one string: kind 0 by file name, any other value by remote file id.
public final class StringNoteTask implements Callable {
    public final NoteDao dao;
    public final String value;
    public final int kind;

    public StringNoteTask(NoteDao dao, String value, int kind) {
        this.dao = dao;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        return NoteQueries.write(this.dao, this.kind == 0 ? this.dao.rowQuery0 : this.dao.rowQuery1, this.value);
    }
}
