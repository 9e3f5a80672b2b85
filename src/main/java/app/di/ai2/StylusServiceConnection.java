/*
 * Handles the stylus service's binding lifecycle for a StylusManagerImpl. A successful bind stores
 * the proxy, registers the callback adapter and connects. A failed bind either retries through
 * BindRetryJob or connects. A disconnect unregisters the adapter, closes the proxy and clears it.
 */
package app.di.ai2;

import app.actions.AppScope;

import com.motorola.stylussdk.ActiveStylusProxy;
import com.motorola.stylussdk.StylusServiceListener;


import kotlinx.coroutines.Job;

public final class StylusServiceConnection implements StylusServiceListener {
    /**
     * Read by onBindFailed, which schedules a retry only while this value is below 1.
     */
    public int bindAttempts;
    public final StylusManagerImpl owner;

    public StylusServiceConnection(StylusManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onBindFailed(int errorCode) {
        StylusManagerImpl stylusManagerImpl = owner;
        stylusManagerImpl.getClass();
        // Schedule a retry of the bind while attempts remain, otherwise go on to connect.
        if (bindAttempts < 1) {
            // Any earlier retry job is cancelled first, so at most one retry launched from here is
            // pending.
            Job bindJob = stylusManagerImpl.bindJob;
            if (bindJob != null) {
                bindJob.cancel(null);
            }
            stylusManagerImpl.bindJob = AppScope.launch(new BindRetryJob(this, stylusManagerImpl, null));
        } else {
            StylusManagerImpl.connect(stylusManagerImpl);
        }
    }

    @Override
    public final void onServiceConnected(ActiveStylusProxy activeStylusProxy) {
        StylusManagerImpl stylusManagerImpl = owner;
        stylusManagerImpl.proxy = activeStylusProxy;
        stylusManagerImpl.getClass();
        ActiveStylusProxy activeStylusProxy2 = stylusManagerImpl.proxy;
        // Callback registration and connect happen only when the proxy that arrived is not null.
        if (activeStylusProxy2 != null) {
            activeStylusProxy2.registerStylusCallback(stylusManagerImpl.callbackAdapter);
            StylusManagerImpl.connect(stylusManagerImpl);
        }
    }

    @Override
    public final void onServiceDisconnected() {
        StylusManagerImpl stylusManagerImpl = owner;
        stylusManagerImpl.getClass();
        // Unregister and close sit in separate try blocks, so a failure in one still lets the
        // other run; errors are discarded, and the proxy is cleared either way.
        try {
            ActiveStylusProxy activeStylusProxy = stylusManagerImpl.proxy;
            if (activeStylusProxy != null) {
                activeStylusProxy.unRegisterStylusCallback(stylusManagerImpl.callbackAdapter);
            }
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
        try {
            ActiveStylusProxy activeStylusProxy2 = stylusManagerImpl.proxy;
            if (activeStylusProxy2 != null) {
                activeStylusProxy2.close();
            }
        } catch (Throwable th2) {
            kotlin.ResultKt.createFailure(th2);
        }
        stylusManagerImpl.proxy = null;
    }
}
