package com.motorola.journal.manager.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import com.motorola.journal.data.NoteDatabase;

import util.JournalLog;

import y0.a_2;
import y0.b_2;
import y0.g_2;
import y0.j_2;

public class GroupProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.motorola.journal.groupprovider");
    public g_2 database;

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        b_2 openWritableDatabase = openWritableDatabase();
        if (openWritableDatabase == null) {
            return -1;
        }
        int deletedRows = openWritableDatabase.g("category", selection, selectionArgs);
        if (deletedRows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deletedRows;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        b_2 openWritableDatabase = openWritableDatabase();
        if (openWritableDatabase == null) {
            return null;
        }
        long rowId = openWritableDatabase.F0("category", 4, contentValues);
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));
    }

    @Override
    public final boolean onCreate() {
        this.database = NoteDatabase.Companion.getInstance(getContext()).h();
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        b_2 openWritableDatabase = openWritableDatabase();
        if (openWritableDatabase == null) {
            return null;
        }
        j_2 queryBuilder = new j_2();
        queryBuilder.b = projection;
        queryBuilder.c = selection;
        queryBuilder.d = selectionArgs;
        queryBuilder.e = sortOrder;
        // Build the SELECT statement from the columns, selection and sort order
        StringBuilder sql = new StringBuilder(120);
        sql.append("SELECT ");
        String[] columns = queryBuilder.b;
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
        sql.append(queryBuilder.a);
        String where = queryBuilder.c;
        if (where != null && where.length() != 0) {
            sql.append(" WHERE ");
            sql.append(where);
        }
        String orderBy = queryBuilder.e;
        if (orderBy != null && orderBy.length() != 0) {
            sql.append(" ORDER BY ");
            sql.append(orderBy);
        }
        return openWritableDatabase.k(new a_2(sql.toString(), queryBuilder.d));
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        b_2 openWritableDatabase = openWritableDatabase();
        int updatedRows = -1;
        if (openWritableDatabase == null) {
            return -1;
        }
        try {
            updatedRows = openWritableDatabase.k0("category", 0, contentValues, selection, selectionArgs);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        if (updatedRows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            JournalLog.logDebugWithTag("NoteCategory", "update success for " + uri);
        } else {
            JournalLog.logDebugWithTag("NoteCategory", "update failed for " + uri);
        }
        return updatedRows;
    }

    public final b_2 openWritableDatabase() {
        try {
            return this.database.B0();
        } catch (SQLiteCantOpenDatabaseException e) {
            JournalLog.logDebugWithTag("NoteCategory", "Error in getting writable DB");
            e.printStackTrace();
            return null;
        }
    }
}
