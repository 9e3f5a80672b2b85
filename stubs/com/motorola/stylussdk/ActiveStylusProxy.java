// Stand-in for the Motorola active stylus SDK (device service), which cannot be had here.
package com.motorola.stylussdk;

import android.content.Context;

/**
 * The handle on the device's active stylus service. This machine has no such service: binding
 * reports ERROR_NO_SERVICE to the listener, so the app runs as on a device without an active pen.
 */
public final class ActiveStylusProxy {
    public static final int ERROR_NO_SERVICE = -1;

    private ActiveStylusProxy() {
    }

    public static void bindService(Context context, StylusServiceListener listener) {
        listener.onBindFailed(ERROR_NO_SERVICE);
    }

    /** 1 attached, 0 detached; null while unknown. */
    public Integer getAttachStatus() {
        return null;
    }

    public void registerStylusCallback(ActiveStylusCallback callback) {
    }

    public void unRegisterStylusCallback(ActiveStylusCallback callback) {
    }

    public void close() {
    }
}
