/*
 * Room's concrete implementation of the action database, whose change tracking and clearing cover
 * the single table action_table. createOpenHelper wires a RoomOpenHelper into the SQLite helper
 * factory from the configuration, and createInvalidationTracker observes action_table for changes.
 * getActionDao builds one ActionDao per database on first request, guarded by double-checked
 * locking. clearAllTables empties the table inside a transaction and refuses to run on the main
 * thread. No auto-migrations or type converters are declared.
 */
package com.motorola.journal.note.checklist.db;

import app.actions.SyncType;

import checklist.dao.ActionDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActionDatabase_Impl extends ActionDatabase {
    /**
     * Created lazily by getActionDao; volatile so a thread taking the unlocked fast path sees a
     * fully built DAO.
     */
    public volatile ActionDao actionDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // The empty maps mean there are no shadow tables or views to map onto action_table.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "action_table");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two strings are schema identity hashes that Room checks against those stored in the
        // opened database.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new SyncType(this, 1, 2), "a94041de23dda9f5d5741e081fbd8192", "b98167d48cf36550af2fa2df17649376");
        Configuration.Builder openHelperBuilder = Configuration.builder(configuration.context);
        openHelperBuilder.name(configuration.name);
        openHelperBuilder.callback(openCallback);
        // The factory from the configuration builds the real helper, under the database name from
        // that configuration.
        return configuration.sqliteOpenHelperFactory.create(openHelperBuilder.build());
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap();
        // An empty list records that ActionDao needs no type converters.
        _typeConvertersMap.put(ActionDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `action_table`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the delete throws; without setTransactionSuccessful having run, the
            // delete is rolled back.
            super.endTransaction();
        }
    }

    @Override
    public final ActionDao getActionDao() {
        ActionDao _v;
        if (this.actionDao != null) {
            return this.actionDao;
        }
        // The second check under the lock stops two threads that both missed the fast path from
        // creating separate DAOs.
        synchronized (this) {
            if (this.actionDao == null) {
                this.actionDao = new ActionDao(this);
            }
            _v = this.actionDao;
        }
        return _v;
    }
}
