/*
 * Runs an already-bound RoomSQLiteQuery against a NoteDao's RoomDatabase and maps the cursor. The
 * kind set at construction chooses the result: kinds 0 and 1 give a list of NoteMetadata, kind 2
 * one NoteMetadata or null, kinds 3 and 4 an Integer or null, and any other kind a list of
 * Category. call() routes to queryList(), queryInt() or its own single-row code, and each path
 * closes the cursor in a finally block. Every path except kind 1 also releases the query there,
 * handing it back to Room's pool once call() returns.
 */
package notes.db;

import app.actions.AppScope;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import model.Category;
import model.NoteMetadata;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

// Runs one note query; the kind selects the query result mapping and whether the query is released after use.
public final class NoteQueryTask implements Callable {
    /**
     * Bound before the task is built. The task owns it from then on and, except for kind 1,
     * releases it after one run.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Chooses both the mapping and the release rule, and never changes after construction.
     */
    public final int kind;

    public final NoteDao database;

    public NoteQueryTask(NoteDao database, RoomSQLiteQuery roomQuery, int kind) {
        this.kind = kind;
        this.database = database;
        this.statement = roomQuery;
    }

    /**
     * Reads column 0 of the first row as an Integer, and both cases run the same code. An empty
     * result or a NULL in that column gives null, so callers must handle null rather than 0.
     */
    public final Integer queryInt() {
        switch (this.kind) {
            case 3: {
                Cursor cursor = DBUtil.query(this.database.database, this.statement, false);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        return Integer.valueOf(cursor.getInt(0));
                    }
                    return null;
                } finally {
                    cursor.close();
                    // Release follows close, so the query returns to the pool only after the
                    // cursor is finished with it. This also runs when the read throws.
                    this.statement.release();
                }
            }
            default: {
                Cursor cursor = DBUtil.query(this.database.database, this.statement, false);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        return Integer.valueOf(cursor.getInt(0));
                    }
                    return null;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
        }
    }

    /**
     * call() reaches this for kinds 0 and 1 and for any kind other than 0 to 4; kinds 2 to 4 never
     * come here through call().
     */
    public final ArrayList queryList() {
        switch (this.kind) {
            case 0: {
                RoomDatabase roomDatabase = this.database.database;
                RoomSQLiteQuery roomQuery = this.statement;
                Cursor cursor = DBUtil.query(roomDatabase, roomQuery, false);
                try {
                    // getCount() sizes the list up front to the number of rows.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Columns are read by position, matching the 23-column SELECT order in
                        // NoteDao, from _id, file_name and remote_file_id through journal_id. A
                        // query that lists its columns in another order would fill the wrong
                        // fields.
                        long id = cursor.getLong(0);
                        String fileName = cursor.isNull(1) ? null : cursor.getString(1);
                        String remoteFileId = cursor.isNull(2) ? null : cursor.getString(2);
                        int syncStatus = cursor.getInt(3);
                        int isDeleted = cursor.getInt(4);
                        int isPartialSave = cursor.getInt(5);
                        String title = cursor.isNull(6) ? null : cursor.getString(6);
                        Long categoryId = cursor.isNull(7) ? null : Long.valueOf(cursor.getLong(7));
                        long dateCreated = cursor.getLong(8);
                        long dateModified = cursor.getLong(9);
                        int isFav = cursor.getInt(10);
                        String mediaTags = cursor.isNull(11) ? null : cursor.getString(11);
                        String textTags = cursor.isNull(12) ? null : cursor.getString(12);
                        int hasMimeTypes = cursor.getInt(13);
                        String thumbnailUrl = cursor.isNull(14) ? null : cursor.getString(14);
                        int noteType = cursor.getInt(15);
                        String text = cursor.isNull(16) ? null : cursor.getString(16);
                        String searchExtra = cursor.isNull(17) ? null : cursor.getString(17);
                        String creator = cursor.isNull(18) ? null : cursor.getString(18);
                        // Position 19 is ai_note in that SELECT list, and it is stored as telsaZa.
                        int telsaZa = cursor.getInt(19);
                        String summary = cursor.isNull(20) ? null : cursor.getString(20);
                        int pkbFlag = cursor.getInt(21);
                        Long journalId = cursor.isNull(22) ? null : Long.valueOf(cursor.getLong(22));
                        // The constructor takes its arguments in NoteBinder's UPDATE column order,
                        // not the cursor order, so noteType, read from column 15, is the fourth
                        // argument.
                        arrayList.add(new NoteMetadata(id, fileName, remoteFileId, noteType, title, categoryId, dateCreated, dateModified, hasMimeTypes, thumbnailUrl, text, mediaTags, textTags, searchExtra, isFav, syncStatus, isDeleted, isPartialSave, creator, summary, telsaZa, pkbFlag, journalId));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // Released in the finally, so the pool gets the query back even if a row fails
                    // to map.
                    roomQuery.release();
                }
            }
            case 1: {
                // The query stays acquired here; it is released in finalize().
                Cursor cursor = DBUtil.query(this.database.database, this.statement, false);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        String fileName = cursor.isNull(1) ? null : cursor.getString(1);
                        String remoteFileId = cursor.isNull(2) ? null : cursor.getString(2);
                        int syncStatus = cursor.getInt(3);
                        int isDeleted = cursor.getInt(4);
                        int isPartialSave = cursor.getInt(5);
                        String title = cursor.isNull(6) ? null : cursor.getString(6);
                        Long categoryId = cursor.isNull(7) ? null : Long.valueOf(cursor.getLong(7));
                        long dateCreated = cursor.getLong(8);
                        long dateModified = cursor.getLong(9);
                        int isFav = cursor.getInt(10);
                        String mediaTags = cursor.isNull(11) ? null : cursor.getString(11);
                        String textTags = cursor.isNull(12) ? null : cursor.getString(12);
                        int hasMimeTypes = cursor.getInt(13);
                        String thumbnailUrl = cursor.isNull(14) ? null : cursor.getString(14);
                        int noteType = cursor.getInt(15);
                        String text = cursor.isNull(16) ? null : cursor.getString(16);
                        String searchExtra = cursor.isNull(17) ? null : cursor.getString(17);
                        String creator = cursor.isNull(18) ? null : cursor.getString(18);
                        int telsaZa = cursor.getInt(19);
                        String summary = cursor.isNull(20) ? null : cursor.getString(20);
                        int pkbFlag = cursor.getInt(21);
                        Long journalId = cursor.isNull(22) ? null : Long.valueOf(cursor.getLong(22));
                        arrayList.add(new NoteMetadata(id, fileName, remoteFileId, noteType, title, categoryId, dateCreated, dateModified, hasMimeTypes, thumbnailUrl, text, mediaTags, textTags, searchExtra, isFav, syncStatus, isDeleted, isPartialSave, creator, summary, telsaZa, pkbFlag, journalId));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here; the query stays held by this task.
                    cursor.close();
                }
            }
            default: {
                // Category rows, for kinds other than 0 to 4.
                Cursor cursor = DBUtil.query(this.database.database, this.statement, false);
                try {
                    // Unlike the note mappings, columns are found by name once before the loop, so
                    // this path does not depend on the order of the query's column list.
                    int idColumn = AppScope.columnIndex(cursor, "_id");
                    int catIdColumn = AppScope.columnIndex(cursor, "cat_id");
                    int nameColumn = AppScope.columnIndex(cursor, "_name");
                    int imageIdColumn = AppScope.columnIndex(cursor, "_image_id");
                    int dateCreatedColumn = AppScope.columnIndex(cursor, "date_created");
                    int dateModifyColumn = AppScope.columnIndex(cursor, "date_modify");
                    int notesTypeColumn = AppScope.columnIndex(cursor, "notes_type");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Every Category field is nullable, so each column is null-checked, _id
                        // included.
                        Integer id = cursor.isNull(idColumn) ? null : Integer.valueOf(cursor.getInt(idColumn));
                        Long catId = cursor.isNull(catIdColumn) ? null : Long.valueOf(cursor.getLong(catIdColumn));
                        String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                        Integer imageId = cursor.isNull(imageIdColumn) ? null : Integer.valueOf(cursor.getInt(imageIdColumn));
                        Long dateCreated = cursor.isNull(dateCreatedColumn) ? null : Long.valueOf(cursor.getLong(dateCreatedColumn));
                        Long dateModify = cursor.isNull(dateModifyColumn) ? null : Long.valueOf(cursor.getLong(dateModifyColumn));
                        Integer notesType = cursor.isNull(notesTypeColumn) ? null : Integer.valueOf(cursor.getInt(notesTypeColumn));
                        arrayList.add(new Category(id, catId, name, imageId, dateCreated, dateModify, notesType));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
        }
    }

    /**
     * Dispatches on kind, and only kind 2 is handled inline.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return queryList();
            case 1:
                return queryList();
            case 2: {
                Cursor cursor = DBUtil.query(this.database.database, this.statement, false);
                try {
                    // Reads only the first row, ignores any further matches and gives null when
                    // there are none. Arguments follow the same constructor order as in
                    // queryList(), each taken from its SELECT position; for example, title comes
                    // from column 6 as the fifth argument.
                    return cursor.moveToFirst() ? new NoteMetadata(cursor.getLong(0), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(2) ? null : cursor.getString(2), cursor.getInt(15), cursor.isNull(6) ? null : cursor.getString(6), cursor.isNull(7) ? null : Long.valueOf(cursor.getLong(7)), cursor.getLong(8), cursor.getLong(9), cursor.getInt(13), cursor.isNull(14) ? null : cursor.getString(14), cursor.isNull(16) ? null : cursor.getString(16), cursor.isNull(11) ? null : cursor.getString(11), cursor.isNull(12) ? null : cursor.getString(12), cursor.isNull(17) ? null : cursor.getString(17), cursor.getInt(10), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.isNull(18) ? null : cursor.getString(18), cursor.isNull(20) ? null : cursor.getString(20), cursor.getInt(19), cursor.getInt(21), cursor.isNull(22) ? null : Long.valueOf(cursor.getLong(22))) : null;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            case 3:
                return queryInt();
            case 4:
                return queryInt();
            default:
                return queryList();
        }
    }

    /**
     * Kind 1 releases the query that queryList() kept, but only when the garbage collector
     * finalizes this task, which happens at no fixed time. Every other kind defers to
     * Object.finalize().
     */
    @Override
    public final void finalize() throws Throwable {
        switch (this.kind) {
            case 1:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
