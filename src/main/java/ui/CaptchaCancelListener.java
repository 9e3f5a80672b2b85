package ui;

import account.auth.NormalUserAuthThread;

import android.app.Activity;

import app.login.GoogleTokenTask;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.lenovo.lsf.lenovoid.STInfo;

/**
 * Work posted to the UI thread. Kind 26 hands a service ticket to the listener of the thread that
 * fetched it; kind 27 asks the user to allow the Google token (the answer comes back as request
 * 1001).
 */
public final class CaptchaCancelListener implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object value;

    public CaptchaCancelListener(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        if (kind == 26) {
            ((NormalUserAuthThread) owner).listener.onFinished((STInfo) value);
        } else {
            Activity activity = ((GoogleTokenTask) owner).activity;
            activity.startActivityForResult(((UserRecoverableAuthException) value).getIntent(), 1001);
        }
    }
}
