/*
 * Runs while clients are bound and shows a progress notification as a foreground service. onCreate
 * makes the binder, and onBind records the intent's title and returns that binder. onStartCommand
 * then promotes the service to foreground with a notification built from the title on the
 * "RecordingChannel" channel. Unbinding and either timeout callback end the service with stopSelf,
 * and onDestroy drops the binder.
 */
package com.motorola.journal.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.di.util.AccountUtils;

import app.journal.util.JournalNotifications;
import app.journal.util.LogTags;
import app.journal.util.ServiceBinder;

public final class TranscribeAndSummarizeService extends Service {
    public ServiceBinder binder;
    public final String channelId = "RecordingChannel";
    public String title = "";

    @Override
    public final IBinder onBind(Intent intent) {
        AccountUtils.checkParameterNotNull(intent, "intent");
        // String.valueOf turns a missing extra into the text "null", so title never becomes null
        // here.
        this.title = String.valueOf(intent.getStringExtra("title"));
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.binder = new ServiceBinder(this);
    }

    @Override
    public final void onDestroy() {
        this.binder = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        Class autoRecordActivity = JournalNotifications.autoRecordActivity;
        String s = this.title;
        AccountUtils.checkNotNull(s);
        // Uses notification id 5 and foreground service type 1. If this runs before any onBind,
        // the title is still the empty string. Returning 1 (START_STICKY) lets the system recreate
        // the service after killing it.
        startForeground(5, JournalNotifications.buildProgressNotification(this, s, this.channelId).build(), 1);
        return 1;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // The platform calls onUnbind once all clients have disconnected, so the service stops as
        // soon as nothing is bound.
        stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public final void onTimeout(int i) {
        String obj = "onTimeout: Not expected to receive. stopSelf the service".toString();
        String callerTag = LogTags.callerTag();
        Log.d(callerTag, obj == null ? "null" : obj);
        super.onTimeout(i);
        stopSelf();
    }

    @Override
    public final void onTimeout(int i, int i2) {
        String callerTag = LogTags.callerTag();
        String concat = "onTimeout: ID: " + i + "; Type: " + i2 + "; Not expected to receive. stopSelf";
        Log.d(callerTag, concat.toString());
        super.onTimeout(i);
        stopSelf();
    }
}
