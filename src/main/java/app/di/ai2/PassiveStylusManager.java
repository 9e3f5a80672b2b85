/*
 * Implements StylusManager in PASSIVE mode on top of one StylusMonitor shared by the whole
 * process. The constructor creates or reuses that monitor, gives it a backend on first use and
 * derives the initial attach flag. start() then starts the monitor and registers a
 * PassiveStylusListener; that listener's state changes launch NotifyPassiveStateJob over this
 * manager's listener queue. hasEverAttached is shared with both the listener and the job.
 */
package app.di.ai2;

import android.content.Context;
import android.util.Log;

import app.journal.util.JournalLog;

import fallback.FallbackStylusBackend;

import holder.InstanceHolder;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.jvm.internal.Intrinsics;

import stylusmonitor.RealStylusBackend;
import stylusmonitor.StylusMonitor;

public final class PassiveStylusManager implements StylusManager {
    /**
     * Set by the constructor from the backend and later set true by PassiveStylusListener; it is
     * read when choosing USER_DETACHED.
     */
    public boolean hasEverAttached;
    public final PassiveStylusListener passiveListener;
    public final StylusMonitor monitor;
    public final StylusInfo2 stylus = new StylusInfo2("PassiveStylus");
    /**
     * This is a concurrent queue, so adding or removing listeners while a notify job iterates it
     * does not throw.
     */
    public final ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();
    public final StylusType mode = StylusType.PASSIVE;

    public PassiveStylusManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        InstanceHolder holder = StylusMonitor.instanceHolder;
        // Double-checked creation: the second null test under the holder's lock stops two racing
        // constructors from each creating a monitor.
        if (holder.instance == null) {
            synchronized (holder) {
                if (holder.instance == null) {
                    holder.instance = new StylusMonitor();
                }
            }
        }
        StylusMonitor stylusMonitor = (StylusMonitor) holder.instance;
        // The shared monitor is bound to the application context and given a backend on first use.
        if (stylusMonitor.context == null) {
            Context appContext = stylusMonitor.context = context.getApplicationContext();
            RealStylusBackend realBackend;
            // If building the real backend throws, backend becomes null and the fallback below is
            // used instead.
            try {
                realBackend = new RealStylusBackend();
                realBackend.context = appContext;
            } catch (Exception e) {
                realBackend = null;
            }
            try {
                stylusMonitor.backend = realBackend;
            } catch (Exception e) {
                boolean logEnabled = JournalLog.debuggable;
                Log.e("", "getRealMonitor error", e);
            }
            // Ensures the monitor has a backend after first use, which the isEnabled() call below
            // relies on.
            if (stylusMonitor.backend == null) {
                stylusMonitor.backend = new FallbackStylusBackend();
            }
        }
        this.monitor = stylusMonitor;
        StylusType initialMode = StylusType.WRITING;
        // A backend that is not enabled counts as already attached, which matches the ATTACHED
        // state the notify job reports in that case.
        this.hasEverAttached = !this.monitor.backend.isEnabled();
        this.passiveListener = new PassiveStylusListener(this);
    }

    @Override
    public final void addListener(StylusListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.listeners.add(callback);
    }

    @Override
    public final StylusType getMode() {
        return this.mode;
    }

    @Override
    public final StylusInfo2 getStylus() {
        return this.stylus;
    }

    @Override
    public final boolean isAttached() {
        // Always false here; listeners learn the attach state only through the notify job.
        return false;
    }

    @Override
    public final void removeListener(StylusListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.listeners.remove(callback);
    }

    @Override
    public final void start() {
        StylusMonitor stylusMonitor = this.monitor;
        stylusMonitor.start();
        PassiveStylusListener passiveStylusListener = this.passiveListener;
        if ((Object) passiveStylusListener == stylusMonitor) {
            throw new IllegalArgumentException();
        }
        ConcurrentLinkedQueue concurrentLinkedQueue = stylusMonitor.listeners;
        // The contains check means repeated start() calls register the listener once, while the
        // monitor's start() still runs on each call.
        if (!concurrentLinkedQueue.contains(passiveStylusListener)) {
            concurrentLinkedQueue.add(passiveStylusListener);
        }
    }
}
