package com.motorola.journal.note.checklist.db;

import app.ai.AiModelManager;

import checklist.dao.ActionDao;

import room.coroutines.DatabaseBase;

/**
 * Shared database instance; volatile so other threads see a fully built object once it is
 * published.
 */
public abstract class ActionDatabase extends DatabaseBase {

    public static volatile ActionDatabase instance;
    public static final AiModelManager instanceLock = new AiModelManager();

    public abstract ActionDao getActionDao();
}
