/*
 * A bound Android service that gives every client the same AppActionBinder, built once with the
 * service itself when the instance is created. onCreate and onBind forward to performCreate and
 * getBinder, which log and then do the work. onDestroy calls the superclass first and then logs
 * under a tag from LogTags.callerTag().
 */
package com.motorola.journal.appactions;

import binder.AppActionBinder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.journal.util.LogTags;

public final class AppActionServiceExt extends Service {
    public final AppActionBinder binder = new AppActionBinder(this);
    public final String versionJson = "{\"version\": \"1.0\"}";

    public final IBinder getBinder(Intent intent) {
        Log.d("AppActionService", "onBind");
        return binder;
    }

    public final void performCreate() {
        Log.d("AppActionService", "onCreate");
        super.onCreate();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return getBinder(intent);
    }

    @Override
    public final void onCreate() {
        performCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        String tag = LogTags.callerTag();
        String message = "onDestroy".toString();
        Log.d(tag, message == null ? "null" : message);
    }
}
