package com.motorola.journal.startup;

import B0.b_2;

import M0.k_2;

import android.content.Context;
import android.util.Log;

import app.journal.util.LogTags;

import appinit.KoinConfiguration;

import g7.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs with an empty dependency list and creates the single global Koin application.
 */
public final class KoinInitializer implements b_2 {
    @Override
    public List a() {
        return new ArrayList<>();
    }

    @Override
    public Object b(Context context) throws k_2 {
        Log.d(LogTags.callerTag(), "create KoinInitializer");
        KoinConfiguration configuration = new KoinConfiguration(context, 0);
        e7.b_2 koinApplication;
        // Only one global Koin application may be started.
        synchronized (a_2.a) {
            koinApplication = new e7.b_2();
            // Checked inside the lock so two concurrent callers cannot both install a global
            // instance; a second start throws.
            if (a_2.b != null) {
                throw new k_2("A Koin Application has already been started", 3);
            }
            // The global is set before the configuration runs, so the configuration already sees
            // it.
            a_2.b = koinApplication.a;
            configuration.invoke(koinApplication);
            koinApplication.a();
        }
        return koinApplication;
    }
}
