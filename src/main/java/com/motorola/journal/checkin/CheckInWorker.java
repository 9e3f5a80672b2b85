/*
 * A WorkManager worker that gathers usage counters from AppPrefs.prefs and the current sync state
 * into a Hashtable, then hands the table to a MetricsRunnable on a new thread. A counter is added
 * only when its stored value is above zero. The sync flag is added on every run, under one of two
 * keys picked by SystemPropertiesReader.isPrc. doWork returns success without waiting for the
 * thread, so whatever happens there does not change the work result.
 */
package com.motorola.journal.checkin;

import app.note.bottommenu.MenuActionRunner;


import metrics.MetricsRunnable;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;


import com.motorola.journal.sync.SyncStateManager;

import app.boot.AppPrefs;

import java.util.Hashtable;

import app.journal.util.SystemPropertiesReader;
import app.journal.util.JournalLog;

import kotlin.LazyThreadSafetyMode;

public class CheckInWorker extends Worker {
    private static final String TAG = "CheckInWorker";
    /**
     * Stored as the application context, which lives as long as the process rather than as long as
     * the caller's context.
     */
    public final Context appContext;
    
    public CheckInWorker(Context context, WorkerParameters params) {
        super(context, params);
        appContext = context.getApplicationContext();
    }
    
    @Override
    public final Result doWork() {
        JournalLog.logDebugWithTag(TAG, "doWork");
        
        Hashtable<String, String> table = new Hashtable<>();
        SharedPreferences prefs = AppPrefs.prefs;
        
        // A missing key reads as 0 and is skipped, the same as a stored 0 or a negative value; for
        // example, a stored 3 becomes the entry "3".
        int launchesFromReminder = prefs.getInt("lf", 0);
        if (launchesFromReminder > 0) {
            table.put("lf", Integer.toString(launchesFromReminder));
        }
        
        int launchesFromAutomation = prefs.getInt("la", 0);
        if (launchesFromAutomation > 0) {
            table.put("la", Integer.toString(launchesFromAutomation));
        }
        
        // Add sync status
        SyncStateManager syncStateManager = (SyncStateManager) kotlin.LazyKt.lazy(
                LazyThreadSafetyMode.SYNCHRONIZED, 
                new MenuActionRunner(SyncStateManager.class, null, null, 5)).getValue();
        
        // The value written is "1" when sync is on and "0" when it is off; isPrc only decides
        // which of the two keys holds it.
        if (syncStateManager.isSyncOn()) {
            if (SystemPropertiesReader.isPrc) {
                table.put("nclp", "1");
            } else {
                table.put("nclr", "1");
            }
        } else if (SystemPropertiesReader.isPrc) {
            table.put("nclp", "0");
        } else {
            table.put("nclr", "0");
        }
        
        int noteCreationTime = prefs.getInt("nct", 0);
        if (noteCreationTime > 0) {
            table.put("nct", Integer.toString(noteCreationTime));
        }
        
        int aiProcessingTime = prefs.getInt("naip", 0);
        if (aiProcessingTime > 0) {
            table.put("naip", Integer.toString(aiProcessingTime));
        }
        
        int aiProcessingRequests = prefs.getInt("naipr", 0);
        if (aiProcessingRequests > 0) {
            table.put("naipr", Integer.toString(aiProcessingRequests));
        }
        
        // Log metrics hashmap
        JournalLog.logDebugWithTag("JournalMetrics", "metrics hashmap:\n" + table.toString());
        
        Context context = appContext.getApplicationContext();
        
        if (table.isEmpty()) {
            JournalLog.logDebugWithTag("JournalMetrics", "No instrumentation. table is null or empty");
            return Result.success();
        }
        
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        MetricsRunnable metricsRunnable = new MetricsRunnable(table, resolver, context, 3);
        new Thread(metricsRunnable).start();
        
        return Result.success();
    }
}
