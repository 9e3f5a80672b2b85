package notes.db;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import model.NoteMetadata;

// Writes one note inside a transaction: kind 0 inserts it and returns its id, any other value
// updates the row with its id and returns the number of rows changed.
public final class NoteMetadataTask implements Callable {
    public final NoteDao dao;
    public final NoteMetadata note;
    public final int kind;

    public NoteMetadataTask(NoteDao dao, NoteMetadata note, int kind) {
        this.dao = dao;
        this.note = note;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        RoomDatabase roomDatabase = this.dao.database;
        roomDatabase.beginTransaction();
        try {
            Object result = this.kind == 0 ? (Object) this.dao.cursorMapper.insertAndReturnId(this.note) : (Object) this.dao.noteMetadataBinder.handle(this.note);
            roomDatabase.setTransactionSuccessful();
            return result;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
