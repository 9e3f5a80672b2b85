/*
 * Abstract Room database for checklist actions that exposes an ActionDao and holds a static
 * volatile instance slot.
 */
package com.motorola.journal.note.checklist.db;

import app.ai.AiModelManager;

import checklist.dao.ActionDao;

import androidx.room.RoomDatabase;

public abstract class ActionDatabase extends RoomDatabase {

    public static volatile ActionDatabase instance;
    public static final AiModelManager instanceLock = new AiModelManager();

    public abstract ActionDao getActionDao();
}
