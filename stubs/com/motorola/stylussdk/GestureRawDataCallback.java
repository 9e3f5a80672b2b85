// Stand-in for the Motorola active stylus SDK (device service), which cannot be had here.
package com.motorola.stylussdk;

/** Raw gesture data of the pen's buttons and sensors. */
public interface GestureRawDataCallback {
    void onGestureRawDataReport(int type, int x, int y, int z, int value, int extra);
}
