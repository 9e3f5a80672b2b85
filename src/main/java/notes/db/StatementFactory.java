/*
 * Maps each kind number to one update or delete SQL for Room's SharedSQLiteStatement, which
 * compiles it on first acquire and reuses it until released. NoteQueries.write binds the ?
 * placeholders from index 1, in the order they appear in the SQL, and runs the statement in a
 * transaction.
 */
package notes.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

// The shared update/delete statements of NoteDao; the kind selects the statement.
public final class StatementFactory extends SharedSQLiteStatement {
    /**
     * NoteDao keeps the statements it uses in its rowQuery fields; kinds 2, 8, 12 and 14 are
     * created but never acquired.
     */
    public final int kind;

    public StatementFactory(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Room asks for the SQL only on acquire, so a statement built with kind 2, 8, 12 or 14
        // does not throw until acquired.
        switch (this.kind) {
            case 0:
                return "DELETE FROM note_metadata WHERE file_name = ?";
            case 1:
                return "DELETE FROM note_metadata WHERE remote_file_id = ?";
            case 3:
                // SyncStateTask passes journalId, mimeTypes, fileName to match these placeholders.
                return "UPDATE note_metadata SET journal_id = ?, has_mime_types = ? WHERE file_name = ?";
            case 4:
                return "DELETE FROM note_metadata WHERE file_name = ? AND remote_file_id IS NULL AND pkb_flag = 0";
            case 5:
                return "UPDATE note_metadata SET is_partial_save = 0 WHERE is_partial_save = 1";
            case 6:
                return "UPDATE note_metadata SET is_partial_save = 1 WHERE file_name = ?";
            case 7:
                return "DELETE FROM note_metadata WHERE file_name IS NULL OR file_name = ''";
            case 9:
                // The IS NOT NULL filter matters: one NULL in a NOT IN list would make the test
                // never true, and no map would be deleted.
                return "DELETE FROM category_map WHERE mapjournal_id NOT IN (SELECT journal_id FROM note_metadata WHERE journal_id IS NOT NULL)";
            case 10:
                return "UPDATE note_metadata SET remote_file_id = NULL, sync_status = 0 WHERE file_name = ?";
            case 11:
                return "UPDATE note_metadata SET remote_file_id = ?, sync_status = 1 WHERE file_name = ?";
            case 13:
                return "UPDATE note_metadata SET pkb_flag = ? WHERE _id = ?";
            default:
                throw new IllegalStateException("No statement of kind " + this.kind);
        }
    }
}
