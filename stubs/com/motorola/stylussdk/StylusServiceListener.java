// Stand-in for the Motorola active stylus SDK (device service), which cannot be had here.
package com.motorola.stylussdk;

/** Told how binding to the device's stylus service went. */
public interface StylusServiceListener {
    void onBindFailed(int errorCode);

    void onServiceConnected(ActiveStylusProxy proxy);

    void onServiceDisconnected();
}
