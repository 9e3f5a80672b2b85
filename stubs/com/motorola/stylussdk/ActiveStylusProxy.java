// Stand-in for the Motorola active stylus SDK (device service), which cannot be had here.
package com.motorola.stylussdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handle on the device's active stylus service. The stand-in plays a phone whose active pen is
 * paired, connected and attached (in its slot): binding connects at once, and the pen (its
 * description, battery level and slot) is this handle's own state, told to each callback that
 * registers. [setAttachStatus] plays the pen taken out of its slot or put back, which the device
 * tells the registered callbacks; taking it out is what starts a lock-screen note on a device.
 */
public final class ActiveStylusProxy {
    /** The connect state the service reports for a connected pen. */
    public static final int STATE_CONNECTED = 2;

    private final StylusInfo stylus = new StylusInfo("Active Pen", "02:00:00:00:00:01", "AP0000001", "1.0", "1.2.0");
    private final int batteryLevel = 80;
    private final List<ActiveStylusCallback> callbacks = new CopyOnWriteArrayList<>();
    private int attachStatus = 1;

    private ActiveStylusProxy() {
    }

    public static void bindService(Context context, StylusServiceListener listener) {
        listener.onServiceConnected(new ActiveStylusProxy());
    }

    /** The pen's attach status: 1 attached, 0 detached. */
    public Integer getAttachStatus() {
        return attachStatus;
    }

    /** The pen taken out of its slot (0) or put back (1). */
    public void setAttachStatus(int status) {
        attachStatus = status;
        for (ActiveStylusCallback callback : callbacks) {
            callback.onAttachStatusChanged(stylus.address, status);
        }
    }

    /** The connected pen: name, address, serial number and versions. */
    public StylusInfo getStylusInfo() {
        return stylus;
    }

    /** A new callback hears the pen's connection and battery level as they are. */
    public void registerStylusCallback(ActiveStylusCallback callback) {
        callbacks.add(callback);
        callback.onConnectStateChanged(stylus.address, STATE_CONNECTED, 0);
        callback.onBatteryLevelChanged(stylus.address, batteryLevel);
    }

    public void unRegisterStylusCallback(ActiveStylusCallback callback) {
        callbacks.remove(callback);
    }

    public void close() {
    }
}
