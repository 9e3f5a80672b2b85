/*
 * Receives state changes from the stylus monitor for one PassiveStylusManager, treats the first
 * false state as an attach, and then launches a job that re-announces the attach state to every
 * listener of the manager.
 */
package app.di.ai2;

import android.util.Log;

import app.actions.AppScope;

import app.boot.AppPrefs;

import kotlin.jvm.internal.Intrinsics;

import stylusmonitor.PassiveStateListener;

public final class PassiveStylusListener implements PassiveStateListener {
    public final PassiveStylusManager owner;

    public PassiveStylusListener(PassiveStylusManager passiveStylusManager) {
        this.owner = passiveStylusManager;
    }

    @Override
    public final void onStateChanged(boolean z) {
        PassiveStylusManager passiveStylusManager = this.owner;
        Intrinsics.checkNotNullParameter(passiveStylusManager, "");
        // This block runs at most once per manager, because the flag is set true here and never
        // reset in this class.
        if (!z && !passiveStylusManager.hasEverAttached) {
            passiveStylusManager.hasEverAttached = true;
            AppPrefs.putBoolean("stylus_ever_attached_since_reboot", true);
            String message = "PassiveStylusStateChangeListener: hasEverAttachedSinceReboot is true".toString();
            Log.d("StylusManagerImpl", message == null ? "null" : message);
        }
        // The job is launched on every call, whether or not the flag changed.
        AppScope.launch(new NotifyPassiveStateJob(passiveStylusManager, null));
    }
}
