// Stand-in for the phone platform's system-gesture lock (a platform service that stock Android lacks).
package com.motorola.platform;

import android.content.Context;

/**
 * Locks the system navigation gestures (the edge swipes) while an app asks for it. The stand-in
 * keeps the locked state and can always lock.
 */
public final class SystemGestureLock {
    private static boolean locked;

    private SystemGestureLock() {
    }

    /** Locks or releases the gestures; tells whether the platform could. */
    public static boolean setLocked(Context context, boolean lock) {
        locked = lock;
        return true;
    }

    public static boolean isLocked() {
        return locked;
    }
}
