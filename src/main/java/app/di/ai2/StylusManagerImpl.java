package app.di.ai2;

import android.content.Context;

import app.actions.AppScope;
import app.boot.AppPrefs;
import app.hardware.MotoExtHwManagerReflect;

import com.motorola.stylussdk.ActiveStylusProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.Job;

import org.koin.core.context.GlobalContext;

import room.coroutines.StateUpdateLambda;

/**
 * The container's stylus manager (the StylusManager single): it binds to the device's active stylus
 * service and tells its listeners about the pen; it keeps the palm-rejection handle of the device
 * (reflect). Without a stylus service the mode stays NONE.
 */
public final class StylusManagerImpl implements StylusManager {
    public static final KProperty[] delegatedProperties = new KProperty[2];
    public MotoExtHwManagerReflect reflect;
    public ActiveStylusProxy proxy;
    public Job bindJob;
    public boolean hasEverAttached = AppPrefs.getBoolean("stylus_ever_attached_since_reboot", false);
    public final StylusCallbackAdapter callbackAdapter = new StylusCallbackAdapter(this);
    public final StylusServiceConnection serviceConnection = new StylusServiceConnection(this);
    public final ConnectedFlag connectedDelegate = new ConnectedFlag();
    public final ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();
    public final StylusInfo2 stylus = new StylusInfo2("ActiveStylus");
    public StylusType mode = StylusType.NONE;

    /** Whether the pen was connected while not in its silo. */
    public static final class ConnectedFlag {
        public boolean value;

        public void set(Boolean connected, KProperty property) {
            this.value = connected;
        }
    }

    /** Runs the update on every listener, on the app's scope. */
    public static void postUpdate(StylusManagerImpl manager, Function1 update) {
        AppScope.launch(new NotifyListenersJob(manager, update, null));
    }

    /** The service is bound (or gave up binding): the mode follows it and the listeners hear the attach state. */
    public static void connect(StylusManagerImpl manager) {
        manager.refreshConnection();
        postUpdate(manager, new StateUpdateLambda("", manager, manager.isAttached() ? 1 : 0, 2));
    }

    public void refreshConnection() {
        this.mode = this.proxy != null ? StylusType.ACTIVE : StylusType.NONE;
    }

    public boolean isSupported() {
        return this.proxy != null;
    }

    /** A detach counts as the user's once the pen was attached since boot. */
    public boolean getUserInitiated() {
        return this.hasEverAttached;
    }

    @Override
    public final void addListener(StylusListener callback) {
        this.listeners.add(callback);
    }

    @Override
    public final StylusType getMode() {
        return this.mode;
    }

    @Override
    public final StylusInfo2 getStylus() {
        return this.stylus;
    }

    /** The connected pen as the stylus service describes it (About's stylus entries). */
    @Override
    public final StylusInfo2 readStylusInfo() {
        com.motorola.stylussdk.StylusInfo pen = this.proxy != null ? this.proxy.getStylusInfo() : null;
        return pen == null ? this.stylus
                : new StylusInfo2(pen.name, pen.address, 0, 0, 0, null, pen.serialNumber, pen.hardwareVersion, pen.firmwareVersion);
    }

    @Override
    public final boolean isAttached() {
        Integer status = this.proxy != null ? this.proxy.getAttachStatus() : null;
        return status != null && status.intValue() == 1;
    }

    @Override
    public final void removeListener(StylusListener callback) {
        this.listeners.remove(callback);
    }

    @Override
    public final void start() {
        Context context = (Context) GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(Context.class), null, null);
        ActiveStylusProxy.bindService(context, this.serviceConnection);
    }

    /** Turns the device's stylus palm rejection on or off, where the platform has it. */
    @Override
    public final void setActive(boolean active) {
        MotoExtHwManagerReflect r = this.reflect;
        if (r == null || r.manager == null || r.enableStylusPalmMethod == null) {
            return;
        }
        try {
            r.enableStylusPalmMethod.invoke(r.manager, active ? 1 : 0);
        } catch (ReflectiveOperationException e) {
            android.util.Log.w("StylusManager", "enableStylusPalm failed", e);
        }
    }
}
