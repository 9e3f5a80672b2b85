package notes.db;

import java.util.concurrent.Callable;

// Stores the journal id and the media type flags of the note with the given file name.
public final class SyncStateTask implements Callable {
    public final NoteDao dao;
    public final int mimeTypes;
    public final long journalId;
    public final String fileName;

    public SyncStateTask(NoteDao dao, int mimeTypes, long journalId, String fileName) {
        this.dao = dao;
        this.mimeTypes = mimeTypes;
        this.journalId = journalId;
        this.fileName = fileName;
    }

    @Override
    public final Object call() {
        return NoteQueries.write(this.dao, this.dao.rowQuery3, this.journalId, this.mimeTypes, this.fileName);
    }
}
