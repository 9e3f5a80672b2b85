/*
 * Concrete Room database behind NoteDatabase, working over three tables: note_metadata, category
 * and category_map. createOpenHelper wires a RoomOpenHelper into the SQLite open-helper factory
 * from the configuration. The invalidation tracker watches the same three tables, clearAllTables
 * empties them in one transaction, and noteDao hands out one shared NoteDao created on first use.
 */
package com.motorola.journal.data;

import app.actions.SyncType;

import notes.db.NoteDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class NoteDatabase_Impl extends NoteDatabase {
    public static final int SCHEMA_VERSION = 0;
    public volatile NoteDao cachedDao;

    @Override
    public final List getAutoMigrations(Map hashMap) {
        return new ArrayList();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(NoteDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The SyncType delegate receives this database and the two numbers as given, and the two
        // strings go to RoomOpenHelper unchanged as its identity hashes.
        RoomOpenHelper handler = new RoomOpenHelper(configuration, new SyncType(this, 10, 1), "cd1bee8bf046d1976ca969d542ca35a5", "e1cc486076cbe9dec0b5a4f077f2ab51");
        Configuration.Builder builder = Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(handler);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap map = new HashMap<>(0);
        HashMap map1 = new HashMap<>(0);
        return new InvalidationTracker(this, map, map1, "note_metadata",
                "category", "category_map");
    }

    @Override
    public final void clearAllTables() {
        // Throws if called on the main thread, because the deletes below run synchronously on the
        // writable database.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `note_metadata`");
            db.execSQL("DELETE FROM `category`");
            db.execSQL("DELETE FROM `category_map`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful was reached; if
            // any DELETE throws, all three tables keep their rows.
            super.endTransaction();
        }
    }

    @Override
    public final NoteDao noteDao() {
        // Double-checked locking on the volatile field: the fast path skips the lock once the
        // field is set, and the recheck inside synchronized stops two threads from each creating a
        // NoteDao.
        if (cachedDao != null) {
            return cachedDao;
        } else {
            NoteDao dao;
            synchronized (this) {
                if (cachedDao == null) {
                    cachedDao = new NoteDao(this);
                }

                dao = cachedDao;
            }

            return dao;
        }
    }
}
