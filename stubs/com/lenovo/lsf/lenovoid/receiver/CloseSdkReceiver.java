// Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which cannot be had here.
package com.lenovo.lsf.lenovoid.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes a sign-in screen when the sign-in finished (MOTOID_LOGIN_FINISHED). */
public final class CloseSdkReceiver extends BroadcastReceiver {
    private final Activity activity;

    public CloseSdkReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
