// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here.
package com.lenovo.lsf.lenovoid.userauth;

/** The SDK's sign-in manager; the app only makes sure it exists. */
public final class UserAuthManager {
    private static final UserAuthManager INSTANCE = new UserAuthManager();

    public static UserAuthManager getInstance() {
        return INSTANCE;
    }
}
