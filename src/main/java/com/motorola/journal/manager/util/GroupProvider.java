/*
 * Exposes the note database's "category" table through a ContentProvider. onCreate keeps the
 * shared open helper, and insert, query, update and delete each fetch a writable database from it
 * through openWritableDatabase. That helper returns null when the database cannot be opened, and
 * each method then returns its own failure value: -1 for delete and update, null for insert and
 * query. Delete, insert and update notify observers of the request URI only when the write
 * actually changed something.
 */
package com.motorola.journal.manager.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import com.motorola.journal.data.NoteDatabase;

import app.journal.util.JournalLog;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class GroupProvider extends ContentProvider {
    /**
     * insert appends the new row id to this base URI to form its result.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.motorola.journal.groupprovider");
    public SupportSQLiteOpenHelper database;

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SupportSQLiteDatabase openWritableDatabase = openWritableDatabase();
        if (openWritableDatabase == null) {
            // -1 tells callers the database could not be opened, as distinct from 0 rows deleted.
            return -1;
        }
        int deletedRows = openWritableDatabase.delete("category", selection, selectionArgs);
        // Observers are notified only when at least one row was removed.
        if (deletedRows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deletedRows;
    }

    @Override
    public final String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        SupportSQLiteDatabase openWritableDatabase = openWritableDatabase();
        if (openWritableDatabase == null) {
            return null;
        }
        // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE, so a row that breaks a
        // constraint is skipped and -1 is returned, which sends no change notification.
        long rowId = openWritableDatabase.insert("category", 4, contentValues);
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));
    }

    @Override
    public final boolean onCreate() {
        // The provider reuses the app's shared NoteDatabase, so it works through the same open
        // helper as the rest of the app.
        this.database = NoteDatabase.sharedLock.getNoteDatabase(getContext()).getOpenHelper();
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SupportSQLiteDatabase openWritableDatabase = openWritableDatabase();
        if (openWritableDatabase == null) {
            return null;
        }
        // Build the SELECT statement from the columns, selection and sort order
        StringBuilder sql = new StringBuilder(120);
        sql.append("SELECT ");
        String[] columns = projection;
        // Example: projection {"id","name"}, selection "name = ?" and sortOrder "id" build "SELECT
        // id, name FROM category WHERE name = ? ORDER BY id"; a null or empty projection gives
        // "SELECT * FROM category".
        if (columns != null && columns.length != 0) {
            int length = columns.length;
            for (int i = 0; i < length; i++) {
                String column = columns[i];
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(column);
            }
            sql.append(' ');
        } else {
            sql.append("* ");
        }
        sql.append("FROM ");
        sql.append("category");
        String where = selection;
        if (where != null && where.length() != 0) {
            sql.append(" WHERE ");
            sql.append(where);
        }
        String orderBy = sortOrder;
        if (orderBy != null && orderBy.length() != 0) {
            sql.append(" ORDER BY ");
            sql.append(orderBy);
        }
        // SimpleSQLiteQuery binds selectionArgs, in order, to the ? placeholders in the built
        // statement.
        return openWritableDatabase.query(new SimpleSQLiteQuery(sql.toString(), selectionArgs));
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        SupportSQLiteDatabase openWritableDatabase = openWritableDatabase();
        int updatedRows = -1;
        if (openWritableDatabase == null) {
            return -1;
        }
        try {
            // Conflict algorithm 0 is CONFLICT_NONE; a constraint violation is caught below,
            // leaving updatedRows at -1, so it is logged and returned as a failure.
            updatedRows = openWritableDatabase.update("category", 0, contentValues, selection, selectionArgs);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        if (updatedRows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            JournalLog.logDebugWithTag("NoteCategory", "update success for " + uri);
        } else {
            // Zero rows updated is logged as a failure too, and returns 0 rather than -1.
            JournalLog.logDebugWithTag("NoteCategory", "update failed for " + uri);
        }
        return updatedRows;
    }

    /**
     * Only SQLiteCantOpenDatabaseException is caught and turned into null; any other exception
     * from opening the database reaches the caller.
     */
    public final SupportSQLiteDatabase openWritableDatabase() {
        try {
            return this.database.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            JournalLog.logDebugWithTag("NoteCategory", "Error in getting writable DB");
            e.printStackTrace();
            return null;
        }
    }
}
