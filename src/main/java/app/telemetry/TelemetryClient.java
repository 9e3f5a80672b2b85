/*
 * API client for sending telemetry records. The static Api descriptor is built once when the class
 * loads, from a new ClientKey and ClientBuilder, and is shared by every instance. Each
 * sendTelemetry call builds a fresh call that requires the telemetry feature, has autoResolve
 * turned off and carries a TaggedDelegate wrapping the data. It then submits the call through the
 * inherited doCall and returns that Task.
 */
package app.telemetry;

import android.content.Context;

import app.api.Api;
import app.api.ApiClient;
import app.api.ApiOptions;
import app.api.ApiSettings;
import app.api.ClientKey;
import app.builders.ClientBuilder;
import app.cache.bridge.TaggedDelegate;
import app.calls.ApiCallBuilder;
import app.common.TelemetryData;
import app.features.Feature;
import app.tasks.Task;
import app.telemetry.features.TelemetryFeatures;

public final class TelemetryClient extends ApiClient {

    public static final Api API;

    static {
        ClientKey clientKey = new ClientKey();
        ClientBuilder clientBuilder = new ClientBuilder(3);
        API = new Api("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context, Api api, ApiOptions options, ApiSettings settings) {
        super(context, api, options, settings);
    }

    public final Task sendTelemetry(TelemetryData telemetryData) {
        ApiCallBuilder builder = new ApiCallBuilder();
        builder.features = new Feature[]{TelemetryFeatures.FEATURE};
        builder.autoResolve = false;
        builder.callback = new TaggedDelegate(22, telemetryData);
        return doCall(2, builder.build());
    }
}
