// Stand-in for the Motorola active stylus SDK (device service), which cannot be had here.
package com.motorola.stylussdk;

/** Pen events of the stylus service (address of the pen, new value). */
public interface ActiveStylusCallback {
    void onAttachStatusChanged(String address, int status);

    void onBatteryLevelChanged(String address, int level);

    void onChargeStatusChanged(String address, int status);

    void onConnectStateChanged(String address, int state, int reason);

    void onModeChanged(String address, int mode);

    void onPairStateChanged(String address, int state);

    void onTouchStatusChanged(String address, int status);
}
