/*
 * Bound and startable Android service whose lifecycle callbacks only log under the
 * NoteSavingService tag. Apart from logging, every callback keeps the platform's default
 * behaviour.
 */
package com.motorola.journal;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.journal.util.JournalLog;

public final class NoteSavingService extends Service {
    /**
     * One Binder per service instance, handed to every client that binds; it is a plain Binder
     * with no added methods.
     */
    public final Binder binder = new Binder();

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        JournalLog.logDebugWithTag("NoteSavingService", "onBind");
        return this.binder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        JournalLog.logDebugWithTag("NoteSavingService", "onCreate");
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        JournalLog.logDebugWithTag("NoteSavingService", "onDestroy");
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, in which case the action is
        // logged as null.
        JournalLog.logDebugWithTag("NoteSavingService", "onStartCommand: " + (intent != null ? intent.getAction() : null));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override // android.app.Service
    public final boolean onUnbind(Intent intent) {
        JournalLog.logDebugWithTag("NoteSavingService", "onUnbind");
        // Service's default returns false, so onRebind will not be called for later binds.
        return super.onUnbind(intent);
    }
}
