/*
 * Maps each remaining row of a cursor to a NoteMetadata by reading the 23 note columns by
 * position. The query, database and table names are passed unchanged to PagedQuerySource.
 */
package notes.db;

import android.database.Cursor;

import java.util.ArrayList;

import model.NoteMetadata;
import paging.PagedQuerySource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class NoteRowReader extends PagedQuerySource {
    public NoteRowReader(RoomSQLiteQuery query, RoomDatabase database, String[] tables) {
        super(query, database, tables);
    }

    /**
     * Starts from the cursor's current position and reads until moveToNext() fails, so a cursor
     * already moved past some rows yields only the rest. The list is still sized by getCount(),
     * the total row count.
     */
    @Override
    public final ArrayList readRows(Cursor cursor) {
        ArrayList arrayList = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // The query behind the cursor must list its columns in the same order as the note
            // SELECT in NoteDao, since every read here is by index.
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
            // Column 19, ai_note in that order, fills telsaZa.
            int telsaZa = cursor.getInt(19);
            String summary = cursor.isNull(20) ? null : cursor.getString(20);
            int pkbFlag = cursor.getInt(21);
            Long journalId = cursor.isNull(22) ? null : Long.valueOf(cursor.getLong(22));
            // Argument order differs from column order: noteType, read from column 15, is passed
            // fourth.
            NoteMetadata note = new NoteMetadata(id, fileName, remoteFileId, noteType, title, categoryId, dateCreated, dateModified, hasMimeTypes, thumbnailUrl, text, mediaTags, textTags, searchExtra, isFav, syncStatus, isDeleted, isPartialSave, creator, summary, telsaZa, pkbFlag, journalId);
            arrayList.add(note);
        }
        return arrayList;
    }
}
