/*
 * ServiceClient subclass for a remote telemetry service. It supplies the descriptor, start action,
 * minimum version, feature list and connection bundle that the base class asks for. Binder objects
 * are wrapped in a TelemetryServiceProxy, and an implementation already present in the same
 * process is reused. The options passed to the constructor are read only when the bundle is built.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.calls.ConnectionCallbacks;
import app.calls.ConnectionFailedListener;
import app.common.ClientSettings;
import app.common.ServiceClient;
import app.common.TelemetryOptions;
import app.features.Feature;
import app.telemetry.features.TelemetryFeatures;

public final class TelemetryService extends ServiceClient {

    public final TelemetryOptions options;

    public TelemetryService(Context context, Looper looper, ClientSettings clientSettings, TelemetryOptions telemetryOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = telemetryOptions;
    }

    @Override // ServiceClient
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override // ServiceClient
    public final IInterface createServiceInterface(IBinder iBinder) {
        TelemetryServiceProxy proxy;
        // A null binder yields a null interface rather than a proxy.
        if (iBinder == null) {
            proxy = null;
        } else {
            // queryLocalInterface returns an object only when the binder's implementation lives in
            // this process. Otherwise, or if that object is not a TelemetryServiceProxy, a new
            // proxy over the binder is created.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                proxy = new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 2);
            }
        }
        return proxy;
    }

    @Override // ServiceClient
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.FEATURES;
    }

    @Override // ServiceClient
    public final Bundle getServiceBundle() {
        TelemetryOptions telemetryOptions = this.options;
        // getClass() here only forces a NullPointerException when the options are null.
        telemetryOptions.getClass();
        Bundle bundle = new Bundle();
        String str = telemetryOptions.apiName;
        // A null apiName leaves the bundle empty rather than storing null under "api".
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override // ServiceClient
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // ServiceClient
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // ServiceClient
    public final boolean useDynamicLookup() {
        return true;
    }
}
