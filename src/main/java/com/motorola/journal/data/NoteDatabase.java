/*
 * Abstract Room database for notes that exposes a NoteDao and holds static migration objects
 * numbered 4 through 11, each a BottomMenuHolder built with its own number. The static block
 * creates them, together with sharedLock, when the class loads, so they exist before any caller
 * reads them. instance is a volatile slot for a single database object.
 */
package com.motorola.journal.data;

import app.notes.util.NoteUtils;

import app.actions.BottomMenuHolder;

import notes.db.NoteDao;

import androidx.room.RoomDatabase;

public abstract class NoteDatabase extends RoomDatabase {
    public static final BottomMenuHolder MIGRATION_10;
    public static final BottomMenuHolder MIGRATION_11;
    public static final BottomMenuHolder MIGRATION_4;
    public static final BottomMenuHolder MIGRATION_5;
    public static final BottomMenuHolder MIGRATION_6;
    public static final BottomMenuHolder MIGRATION_7;
    public static final BottomMenuHolder MIGRATION_8;
    public static final BottomMenuHolder MIGRATION_9;
    public static volatile NoteDatabase instance;
    public final static NoteUtils sharedLock;

    public abstract NoteDao noteDao();

    static {
        sharedLock = new NoteUtils();
        MIGRATION_4 = new BottomMenuHolder(4);
        MIGRATION_5 = new BottomMenuHolder(5);
        MIGRATION_6 = new BottomMenuHolder(6);
        MIGRATION_7 = new BottomMenuHolder(7);
        MIGRATION_8 = new BottomMenuHolder(8);
        MIGRATION_9 = new BottomMenuHolder(9);
        MIGRATION_10 = new BottomMenuHolder(10);
        MIGRATION_11 = new BottomMenuHolder(11);
    }
}
