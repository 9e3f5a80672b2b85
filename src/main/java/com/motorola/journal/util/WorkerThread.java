/*
 * Starts one background thread named "worker-thread" when the class loads and exposes a Handler on
 * its looper, so all work posted through it runs in order on that thread.
 */
package com.motorola.journal.util;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Keep;

public final class WorkerThread {
    public static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("worker-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Keep
    public final Handler getHandler() {
        return handler;
    }
}
