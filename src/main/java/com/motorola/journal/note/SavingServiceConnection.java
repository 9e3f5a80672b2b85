/*
 * Connection callback used when binding the note saving service. It only logs connect and
 * disconnect under the NoteSavingServiceHelper tag and keeps no reference to the binder. Both
 * callbacks check their arguments for null before logging.
 */
package com.motorola.journal.note;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.journal.util.JournalLog;
import app.di.util.AccountUtils;

public final class SavingServiceConnection implements ServiceConnection {
    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AccountUtils.checkNotNullParameter(componentName, "className");
        AccountUtils.checkNotNullParameter(iBinder, "service");
        JournalLog.logDebugWithTag("NoteSavingServiceHelper", "savingService onServiceConnected");
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        AccountUtils.checkNotNullParameter(componentName, "arg0");
        JournalLog.logDebugWithTag("NoteSavingServiceHelper", "savingService onServiceDisconnected");
    }
}
