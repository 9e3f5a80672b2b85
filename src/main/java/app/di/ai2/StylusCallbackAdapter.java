/*
 * Turns stylus SDK callbacks into updates on a StylusManagerImpl. Each callback wraps its
 * arguments in an update object and hands it to StylusManagerImpl.postUpdate. The number given to
 * StylusValueUpdate differs per callback: battery 0, charge 1, mode 2, pair 3, touch 4. The attach
 * and connect callbacks also change the owner's state before posting.
 */
package app.di.ai2;

import app.boot.AppPrefs;

import com.motorola.stylussdk.ActiveStylusCallback;
import com.motorola.stylussdk.ActiveStylusProxy;
import com.motorola.stylussdk.GestureRawDataCallback;

import kotlin.reflect.KProperty;

import room.coroutines.StateUpdateLambda;

public final class StylusCallbackAdapter implements ActiveStylusCallback, GestureRawDataCallback {

    public final StylusManagerImpl owner;

    public StylusCallbackAdapter(StylusManagerImpl stylusManagerImpl) {
        this.owner = stylusManagerImpl;
    }

    @Override
    public final void onAttachStatusChanged(String str, int i) {
        AttachState attachState;
        StylusManagerImpl stylusManagerImpl = owner;
        ActiveStylusProxy activeStylusProxy = stylusManagerImpl.proxy;
        Integer num = null;
        // The attach status is read back from the proxy rather than taken from i; with no proxy,
        // num stays null.
        if (activeStylusProxy != null) {
            num = activeStylusProxy.getAttachStatus();
        }
        // Mapping: 1 gives ATTACHED; 0 gives USER_DETACHED if an attach was seen before and
        // DETACHED otherwise; null or any other value gives DETACHED. Example: status 0 after an
        // earlier attach gives USER_DETACHED.
        if (num != null && num.intValue() == 1) {
            attachState = AttachState.ATTACHED;
        } else if (num == null || num.intValue() != 0) {
            attachState = AttachState.DETACHED;
        } else if (stylusManagerImpl.hasEverAttached) {
            attachState = AttachState.USER_DETACHED;
        } else {
            attachState = AttachState.DETACHED;
        }
        // The first ATTACHED sets the owner's flag and the since-reboot preference; the computed
        // state is used only here, and the update posted below carries the raw str and i.
        if (attachState == AttachState.ATTACHED && !stylusManagerImpl.hasEverAttached) {
            stylusManagerImpl.hasEverAttached = true;
            AppPrefs.putBoolean("stylus_ever_attached_since_reboot", true);
        }
        StylusManagerImpl.postUpdate(stylusManagerImpl, new StateUpdateLambda(str, stylusManagerImpl, i, 2));
    }

    @Override
    public final void onBatteryLevelChanged(String str, int i) {
        StylusManagerImpl stylusManagerImpl = owner;
        StylusManagerImpl.postUpdate(stylusManagerImpl, new StylusValueUpdate(str, i, 0));
    }

    @Override
    public final void onChargeStatusChanged(String str, int i) {
        StylusManagerImpl stylusManagerImpl = owner;
        StylusManagerImpl.postUpdate(stylusManagerImpl, new StylusValueUpdate(str, i, 1));
    }

    @Override
    public final void onConnectStateChanged(String str, int i, int i2) {
        StylusManagerImpl stylusManagerImpl = owner;
        stylusManagerImpl.refreshConnection();
        // Only a stylus that is supported and not attached marks the owner connected; this method
        // never sets the flag false.
        if (stylusManagerImpl.isSupported() && !stylusManagerImpl.isAttached()) {
            KProperty kProperty = StylusManagerImpl.delegatedProperties[1];
            Boolean valueOf = Boolean.TRUE;
            stylusManagerImpl.connectedDelegate.set(valueOf, kProperty);
        }
        StylusManagerImpl.postUpdate(stylusManagerImpl, new StylusConnectUpdate(str, i, i2));
    }

    @Override
    public final void onGestureRawDataReport(int i, int i2, int i3, int i4, int i5, int i6) {
        StylusManagerImpl stylusManagerImpl = owner;
        // All six raw gesture values are forwarded unchanged in a single update.
        StylusManagerImpl.postUpdate(stylusManagerImpl, new GestureReportUpdate(i, i2, i3, i4, i5, i6));
    }

    @Override
    public final void onModeChanged(String str, int i) {
        StylusManagerImpl stylusManagerImpl = owner;
        StylusManagerImpl.postUpdate(stylusManagerImpl, new StylusValueUpdate(str, i, 2));
    }

    @Override
    public final void onPairStateChanged(String str, int i) {
        StylusManagerImpl stylusManagerImpl = owner;
        StylusManagerImpl.postUpdate(stylusManagerImpl, new StylusValueUpdate(str, i, 3));
    }

    @Override
    public final void onTouchStatusChanged(String str, int i) {
        StylusManagerImpl stylusManagerImpl = owner;
        StylusManagerImpl.postUpdate(stylusManagerImpl, new StylusValueUpdate(str, i, 4));
    }
}
