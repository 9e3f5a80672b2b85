/*
 * Binds and unbinds the note saving service in response to intents. start and stop both pass the
 * intent to handleIntent, which acts on its action string. A start action cancels any pending
 * unbind job and binds the service with the shared connection. A stop action cancels any earlier
 * job and launches a DelayedUnbindCoroutine in the app scope, keeping it in bindJob so a later
 * start can cancel it.
 */
package com.motorola.journal.note;

import android.app.Application;
import android.content.Intent;

import com.motorola.journal.NoteSavingService;

import app.journal.util.JournalLog;
import app.actions.AppScope;
import kotlin.Result;
import kotlinx.coroutines.Job;

public final class SavingServiceHelper {
    public Job bindJob;
    public final SavingServiceConnection connection = new SavingServiceConnection();

    public final void start(Application application, Intent intent) {
        handleIntent(application, intent);
    }

    public final void stop(Application application, Intent intent) {
        handleIntent(application, intent);
    }

    public final void handleIntent(Application application, Intent intent) {
        String action = intent.getAction();
        // An intent without an action is ignored.
        if (action == null) {
            return;
        }
        JournalLog.logDebugWithTag("NoteSavingServiceHelper", "handleIntent ".concat(action));
        int actionHash = action.hashCode();
        // The hash comparison picks a candidate branch, and equals then confirms the exact action,
        // so a hash clash cannot run the wrong branch.
        if (actionHash != 391341406) {
            if (actionHash == 2050575580 && action.equals("com.motorola.journal.action.START_SAVING_SERVICE")) {
                Job job = this.bindJob;
                if (job != null) {
                    job.cancel(null);
                }
                Object bindResult;
                try {
                    // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service when it is
                    // bound.
                    bindResult = Boolean.valueOf(application.bindService(new Intent(application, (Class<?>) NoteSavingService.class), this.connection, 1));
                } catch (Throwable th) {
                    bindResult = kotlin.ResultKt.createFailure(th);
                }
                Object obj = Boolean.FALSE;
                // If bindService threw, the result is logged as false and the error goes no
                // further.
                if (!(bindResult instanceof Result.Failure)) {
                    obj = bindResult;
                }
                String str = "bindService " + ((Boolean) obj).booleanValue();
                JournalLog.logDebugWithTag("NoteSavingServiceHelper", str);
                return;
            }
            return;
        }
        if (action.equals("com.motorola.journal.action.STOP_SAVING_SERVICE")) {
            Job job = this.bindJob;
            if (job != null) {
                job.cancel(null);
            }
            this.bindJob = AppScope.launch(new DelayedUnbindCoroutine(application, this));
        }
    }
}
