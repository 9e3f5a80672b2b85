/*
 * Builds and runs one SQL statement over a list of values, and the kind picks the statement. Kinds
 * 0 and 1 set is_deleted = 1, sync_status = 0 and pkb_flag = 2 on note_metadata rows matched by
 * journal_id or by _id. Kinds 2 and 3 delete note_metadata rows matched by file_name or by _id,
 * but only rows with no remote_file_id and pkb_flag 0. Kind 4 deletes category_map rows by
 * mapjournal_id, and any other kind deletes them through the journal_id of the listed notes. Each
 * branch writes one '?' per element and binds the elements in list order. It then runs the
 * statement in a transaction on the NoteDao's RoomDatabase and returns the number of rows changed.
 */
package notes.db;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

// Runs one update/delete over a list of ids, journal ids or file names inside a transaction.
public final class IdListUpdateTask implements Callable {
    /**
     * Set once and read by execute(). Values 0 to 4 each pick their own case, and any other value,
     * negatives included, takes the category_map delete by note _id.
     */
    public final int kind;
    /**
     * Holds one placeholder value per element. The element type must suit the kind: Long for kinds
     * 0 and 4, String for kind 2, Integer for the rest. Otherwise the cast in execute() throws
     * ClassCastException before any transaction starts. A null element binds SQL NULL, which an IN
     * list never matches.
     */
    public final List ids;
    /**
     * Only its RoomDatabase field is used, both to compile the statement and to open the
     * transaction.
     */
    public final NoteDao database;

    /**
     * Keeps the list reference as given without copying it, so changes made to the list before
     * call() runs change what gets bound.
     */
    public IdListUpdateTask(NoteDao database, List list, int kind) {
        this.kind = kind;
        this.database = database;
        this.ids = list;
    }

    /**
     * The SQL is built and compiled first, then every element is bound. Only when the iterator is
     * exhausted does the loop open the transaction, execute and return the executeUpdateDelete
     * count; the while(true) has no other exit. If execution throws, setTransactionSuccessful is
     * skipped and endTransaction in the finally rolls the change back.
     */
    public final Integer execute() {
        switch (this.kind) {
            case 0: {
                StringBuilder builder = new StringBuilder("UPDATE note_metadata SET is_deleted = 1, sync_status = 0, pkb_flag = 2 WHERE journal_id IN (");
                // Appends one comma-separated '?' per element, so ids [7, 9, 12] give IN (?,?,?).
                // An empty list appends nothing and gives IN (). SQLite accepts that, matches no
                // row and the result is 0.
                StringUtil.appendPlaceholders(builder, this.ids.size());
                builder.append(")");
                SupportSQLiteStatement statement = this.database.database.compileStatement(builder.toString());
                Iterator it = this.ids.iterator();
                // SQLite bind positions start at 1, so the first element fills the first '?' and
                // each later element the next one.
                int index = 1;
                while (true) {
                    if (!it.hasNext()) {
                        RoomDatabase roomDatabase = this.database.database;
                        // Only the execute call runs inside the transaction; compiling and binding
                        // happen before it opens.
                        roomDatabase.beginTransaction();
                        try {
                            Integer count = Integer.valueOf(statement.executeUpdateDelete());
                            // Marks the transaction to commit, so endTransaction in the finally
                            // commits before the count reaches the caller.
                            roomDatabase.setTransactionSuccessful();
                            return count;
                        } finally {
                            roomDatabase.endTransaction();
                        }
                    } else {
                        // Kinds 0 and 4 match journal ids held as Long.
                        Long journalId = (Long) it.next();
                        if (journalId == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindLong(index, journalId.longValue());
                        }
                        index++;
                    }
                }
            }
            case 1: {
                // Makes the same column changes as kind 0, but matches on the note _id instead of
                // journal_id.
                StringBuilder builder = new StringBuilder("UPDATE note_metadata SET is_deleted = 1, sync_status = 0, pkb_flag = 2 WHERE _id IN (");
                StringUtil.appendPlaceholders(builder, this.ids.size());
                builder.append(")");
                SupportSQLiteStatement statement = this.database.database.compileStatement(builder.toString());
                Iterator it = this.ids.iterator();
                int index = 1;
                while (true) {
                    if (!it.hasNext()) {
                        RoomDatabase roomDatabase = this.database.database;
                        roomDatabase.beginTransaction();
                        try {
                            Integer count = Integer.valueOf(statement.executeUpdateDelete());
                            roomDatabase.setTransactionSuccessful();
                            return count;
                        } finally {
                            roomDatabase.endTransaction();
                        }
                    } else {
                        // Ids are Integer here and are widened to long when bound.
                        Integer id = (Integer) it.next();
                        if (id == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindLong(index, id.intValue());
                        }
                        index++;
                    }
                }
            }
            case 2: {
                // Deletes by file name only rows with no remote_file_id and pkb_flag 0. A listed
                // file whose row has a remote id or any other pkb_flag is kept, and the returned
                // count leaves it out.
                StringBuilder builder = new StringBuilder("DELETE FROM note_metadata WHERE file_name IN (");
                StringUtil.appendPlaceholders(builder, this.ids.size());
                builder.append(")  AND remote_file_id IS NULL AND pkb_flag = 0");
                SupportSQLiteStatement statement = this.database.database.compileStatement(builder.toString());
                Iterator it = this.ids.iterator();
                int index = 1;
                while (true) {
                    if (!it.hasNext()) {
                        RoomDatabase roomDatabase = this.database.database;
                        roomDatabase.beginTransaction();
                        try {
                            Integer count = Integer.valueOf(statement.executeUpdateDelete());
                            roomDatabase.setTransactionSuccessful();
                            return count;
                        } finally {
                            roomDatabase.endTransaction();
                        }
                    } else {
                        // File names bind as text.
                        String fileName = (String) it.next();
                        if (fileName == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindString(index, fileName);
                        }
                        index++;
                    }
                }
            }
            case 3: {
                // The same guarded delete as kind 2, but matched on _id.
                StringBuilder builder = new StringBuilder("DELETE FROM note_metadata WHERE _id IN (");
                StringUtil.appendPlaceholders(builder, this.ids.size());
                builder.append(")  AND remote_file_id IS NULL AND pkb_flag = 0");
                SupportSQLiteStatement statement = this.database.database.compileStatement(builder.toString());
                Iterator it = this.ids.iterator();
                int index = 1;
                while (true) {
                    if (!it.hasNext()) {
                        RoomDatabase roomDatabase = this.database.database;
                        roomDatabase.beginTransaction();
                        try {
                            Integer count = Integer.valueOf(statement.executeUpdateDelete());
                            roomDatabase.setTransactionSuccessful();
                            return count;
                        } finally {
                            roomDatabase.endTransaction();
                        }
                    } else {
                        Integer id = (Integer) it.next();
                        if (id == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindLong(index, id.intValue());
                        }
                        index++;
                    }
                }
            }
            case 4: {
                // Removes category_map rows whose mapjournal_id is one of the listed journal ids;
                // note_metadata is left untouched.
                StringBuilder builder = new StringBuilder("DELETE FROM category_map WHERE mapjournal_id IN (");
                StringUtil.appendPlaceholders(builder, this.ids.size());
                builder.append(")");
                SupportSQLiteStatement statement = this.database.database.compileStatement(builder.toString());
                Iterator it = this.ids.iterator();
                int index = 1;
                while (true) {
                    if (!it.hasNext()) {
                        RoomDatabase roomDatabase = this.database.database;
                        roomDatabase.beginTransaction();
                        try {
                            Integer count = Integer.valueOf(statement.executeUpdateDelete());
                            roomDatabase.setTransactionSuccessful();
                            return count;
                        } finally {
                            roomDatabase.endTransaction();
                        }
                    } else {
                        Long journalId = (Long) it.next();
                        if (journalId == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindLong(index, journalId.longValue());
                        }
                        index++;
                    }
                }
            }
            default: {
                // Reached for every kind not matched above. The subquery reads journal_id from
                // note_metadata for the listed note _ids, so it has to run while those notes still
                // exist. If kind 2 or 3 has already removed them, the subquery yields no journal
                // ids and no category_map row is deleted.
                StringBuilder builder = new StringBuilder("DELETE FROM category_map WHERE mapjournal_id IN (SELECT journal_id FROM note_metadata WHERE _id IN (");
                StringUtil.appendPlaceholders(builder, this.ids.size());
                // The two closing parentheses end the inner IN list and then the outer subquery.
                builder.append("))");
                SupportSQLiteStatement statement = this.database.database.compileStatement(builder.toString());
                Iterator it = this.ids.iterator();
                int index = 1;
                while (true) {
                    if (!it.hasNext()) {
                        RoomDatabase roomDatabase = this.database.database;
                        roomDatabase.beginTransaction();
                        try {
                            Integer count = Integer.valueOf(statement.executeUpdateDelete());
                            roomDatabase.setTransactionSuccessful();
                            return count;
                        } finally {
                            roomDatabase.endTransaction();
                        }
                    } else {
                        Integer id = (Integer) it.next();
                        if (id == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindLong(index, id.intValue());
                        }
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Every kind delegates to execute(), which switches on kind again, so the returned Object is
     * always the Integer row count.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return execute();
            case 1:
                return execute();
            case 2:
                return execute();
            case 3:
                return execute();
            case 4:
                return execute();
            default:
                return execute();
        }
    }
}
