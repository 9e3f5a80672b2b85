// Stand-in for the Motorola active stylus SDK (device service), which cannot be had here.
package com.motorola.stylussdk;

import android.content.Context;

/**
 * The handle on the device's active stylus service. The stand-in plays a phone whose active pen is
 * paired, connected and attached: binding connects at once, and the pen (its description and
 * battery level) is this handle's own state, told to each callback that registers.
 */
public final class ActiveStylusProxy {
    /** The connect state the service reports for a connected pen. */
    public static final int STATE_CONNECTED = 2;

    private final StylusInfo stylus = new StylusInfo("Active Pen", "02:00:00:00:00:01", "AP0000001", "1.0", "1.2.0");
    private final int batteryLevel = 80;

    private ActiveStylusProxy() {
    }

    public static void bindService(Context context, StylusServiceListener listener) {
        listener.onServiceConnected(new ActiveStylusProxy());
    }

    /** The pen's attach status: 1 attached, 0 detached. */
    public Integer getAttachStatus() {
        return 1;
    }

    /** The connected pen: name, address, serial number and versions. */
    public StylusInfo getStylusInfo() {
        return stylus;
    }

    /** A new callback hears the pen's connection and battery level as they are. */
    public void registerStylusCallback(ActiveStylusCallback callback) {
        callback.onConnectStateChanged(stylus.address, STATE_CONNECTED, 0);
        callback.onBatteryLevelChanged(stylus.address, batteryLevel);
    }

    public void unRegisterStylusCallback(ActiveStylusCallback callback) {
    }

    public void close() {
    }
}
