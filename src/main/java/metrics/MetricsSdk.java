package metrics;

import metrics.publish.MetricsPublisher;

import android.content.Context;
import android.util.Log;

import errors.SdkError;
import logging.LogTags;
import payload.MetricsPayload;
import reporting.MetricsLogger;
import status.MetricsHolder;
import status.SdkStatus;
import status.SdkStatusError;
import status.SdkStatusOk;

public final class MetricsSdk implements MetricsHolder {
    public T6.e_2 scope;
    public MetricsPublisher config;
    public MetricsLogger logger;
    public boolean initialised;

    public final void sendMetrics(Context context, String name, MetricsPayload payload) {
        g4.e_2.K(this.scope, null, 0, new SendMetricsTask(this, payload, name, null), 3);
    }

    /**
     * The checks run in order, and the first failure is logged and returned: not initialised, then
     * no token info, then logging disabled.
     */
    public static final SdkStatus checkStatus(MetricsSdk metricsSdk) {
        SdkStatus status;
        if (!metricsSdk.initialised) {
            Log.e(LogTags.tag(), "SDK not initialised.");
            status = new SdkStatusError(SdkError.SDK_NOT_INITIALISED);
        } else {
            MetricsPublisher config = metricsSdk.config;
            if ((config != null ? config.readTokenInfo() : null) != null) {
                MetricsPublisher config2 = metricsSdk.config;
                // "logging_enabled" defaults to false, so metrics stay disabled until that
                // preference is set to true.
                if (config2 == null || config2.preferences.a().getBoolean("logging_enabled", false)) {
                    status = SdkStatusOk.INSTANCE;
                } else {
                    Log.e(LogTags.tag(), "Log metrics disabled.");
                    status = new SdkStatusError(SdkError.METRICS_LOGGING_DISABLED);
                }
            } else {
                Log.e(LogTags.tag(), "Auth token not available.");
                status = new SdkStatusError(SdkError.AUTH_TOKEN_UNAVAILABLE);
            }
        }
        return status;
    }
}
