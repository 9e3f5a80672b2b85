/*
 * Holds the RoomDatabase and the statement helpers built from it, and runs a note lookup by file
 * name. IdListUpdateTask and NoteQueryTask reach the database through this object's database
 * field.
 */
package notes.db;

import app.actions.AppScope;

import android.os.CancellationSignal;

import java.util.TreeMap;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import model.NoteMetadata;
import kotlin.coroutines.Continuation;

public final class NoteDao extends NoteQueries {

    /**
     * The kind 2 NoteBinder, which runs the full-row UPDATE OR ABORT of note_metadata.
     */
    public final NoteBinder noteMetadataBinder;
    /**
     * Shared with every task given this NoteDao, which compile statements and open transactions on
     * it.
     */
    public final RoomDatabase database;
    public final NoteQueryProvider cursorMapper;
    public final StatementFactory rowQuery0;
    public final StatementFactory rowQuery1;
    public final StatementFactory rowQuery3;
    public final StatementFactory rowQuery4;
    public final StatementFactory rowQuery5;
    public final StatementFactory rowQuery6;
    public final StatementFactory rowQuery7;
    public final StatementFactory rowQuery9;
    public final StatementFactory rowQuery10;
    public final StatementFactory rowQuery11;
    public final StatementFactory rowQuery12;
    public final StatementFactory rowQuery13;
    public final StatementFactory rowQuery14;

    public NoteDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.cursorMapper = new NoteQueryProvider(roomDatabase, 0);
        new NoteQueryProvider(roomDatabase, 1);
        new NoteQueryProvider(roomDatabase, 2);
        new NoteBinder(roomDatabase, 0);
        new NoteBinder(roomDatabase, 1);
        this.noteMetadataBinder = new NoteBinder(roomDatabase, 2);
        new NoteBinder(roomDatabase, 3);
        new NoteBinder(roomDatabase, 4);
        this.rowQuery14 = new StatementFactory(roomDatabase, 14);
        this.rowQuery0 = new StatementFactory(roomDatabase, 0);
        this.rowQuery1 = new StatementFactory(roomDatabase, 1);
        new StatementFactory(roomDatabase, 2);
        this.rowQuery3 = new StatementFactory(roomDatabase, 3);
        this.rowQuery4 = new StatementFactory(roomDatabase, 4);
        this.rowQuery5 = new StatementFactory(roomDatabase, 5);
        this.rowQuery6 = new StatementFactory(roomDatabase, 6);
        this.rowQuery7 = new StatementFactory(roomDatabase, 7);
        new StatementFactory(roomDatabase, 8);
        this.rowQuery9 = new StatementFactory(roomDatabase, 9);
        this.rowQuery10 = new StatementFactory(roomDatabase, 10);
        this.rowQuery11 = new StatementFactory(roomDatabase, 11);
        this.rowQuery12 = new StatementFactory(roomDatabase, 12);
        this.rowQuery13 = new StatementFactory(roomDatabase, 13);
    }

    // ═══════════════════════════════════════════════════════════════
    // QUERIES
    // ═══════════════════════════════════════════════════════════════

    public final Object queryByFileName(String fileName, Continuation<? super NoteMetadata> continuation) {
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        // Acquires a pooled query with one argument slot. The column list must stay in exactly
        // this order, because NoteQueryTask kind 2 reads the result by position.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT _id,file_name,remote_file_id,sync_status,is_deleted,is_partial_save,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note,summary,pkb_flag,journal_id FROM note_metadata    where file_name = ?", 1);
        // A null name binds NULL, and file_name = NULL is never true in SQL, so the lookup finds
        // no row and the task yields null.
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        // Kind 2 NoteQueryTask turns the first matching row into a NoteMetadata, or null when
        // there is none, and releases the query after reading.
        return AppScope.execute(this.database, new CancellationSignal(), new NoteQueryTask(this, query, 2), (Continuation) continuation);
    }

}
