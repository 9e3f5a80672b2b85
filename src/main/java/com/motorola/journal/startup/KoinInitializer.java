package com.motorola.journal.startup;

import androidx.startup.Initializer;

import android.content.Context;
import android.util.Log;

import app.journal.util.LogTags;

import appinit.KoinSetup;

import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs with an empty dependency list and creates the single global Koin application.
 */
public final class KoinInitializer implements Initializer {
    @Override
    public List dependencies() {
        return new ArrayList<>();
    }

    @Override
    public Object create(Context context) {
        Log.d(LogTags.callerTag(), "create KoinInitializer");
        KoinSetup configuration = new KoinSetup(context, 0);
        KoinApplication koinApplication;
        // Only one global Koin application may be started.
        synchronized (GlobalContext.INSTANCE) {
            // Checked inside the lock so two concurrent callers cannot both install a global
            // instance. A Koin left running by an earlier start in this process (Robolectric runs
            // the startup again for each test) is stopped first, so this start replaces it.
            if (GlobalContext.INSTANCE.getOrNull() != null) {
                GlobalContext.INSTANCE.stopKoin();
            }
            // The global is set before the configuration runs, so the configuration already sees
            // it; the eager instances are created after it.
            koinApplication = GlobalContext.INSTANCE.startKoin(configuration);
        }
        return koinApplication;
    }
}
