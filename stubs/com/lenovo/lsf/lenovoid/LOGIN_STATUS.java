// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here.
package com.lenovo.lsf.lenovoid;

/** Whether a Lenovo ID is signed in on this device. */
public enum LOGIN_STATUS {
    ONLINE,
    OFFLINE
}
