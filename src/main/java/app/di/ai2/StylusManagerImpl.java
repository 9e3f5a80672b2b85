package app.di.ai2;

import app.hardware.MotoExtHwManagerReflect;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The stylus manager the app's container holds: it keeps the listeners and the palm-rejection
 * handle of the device (reflect). Without a stylus service on the device the mode is NONE.
 */
public final class StylusManagerImpl implements StylusManager {
    public MotoExtHwManagerReflect reflect;
    public boolean hasEverAttached;
    public final ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();
    public final StylusInfo2 stylus = new StylusInfo2("ActiveStylus");
    public StylusType mode = StylusType.NONE;

    @Override
    public final void addListener(StylusListener callback) {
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
        return false;
    }

    @Override
    public final void removeListener(StylusListener callback) {
        this.listeners.remove(callback);
    }

    @Override
    public final void start() {
    }

    /** Turns the device's stylus palm rejection on or off, where the platform has it. */
    @Override
    public final void setActive(boolean active) {
        MotoExtHwManagerReflect r = this.reflect;
        if (r == null || r.manager == null || r.enableStylusPalmMethod == null) {
            return;
        }
        try {
            r.enableStylusPalmMethod.invoke(r.manager, active ? 1 : 0);
        } catch (ReflectiveOperationException e) {
            android.util.Log.w("StylusManager", "enableStylusPalm failed", e);
        }
    }
}
