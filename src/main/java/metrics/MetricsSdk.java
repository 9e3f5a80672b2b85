/*
 * Sends metrics in the background and reports whether sending is allowed. sendMetrics starts a
 * coroutine on scope that runs a SendMetricsTask with the payload and name, and record wraps it
 * for metrics without a value. checkStatus checks in order: initialisation, then an auth token
 * from config, then the logging_enabled preference. It returns the first failure as an
 * SdkStatusError, or SdkStatusOk when all checks pass.
 */
package metrics;

import metrics.publish.MetricsPublisher;

import android.content.Context;
import android.util.Log;

import errors.SdkError;
import app.journal.util.LogTags;
import payload.MetricsPayload;
import metrics.log.MetricsLogFile;
import status.MetricsHolder;
import status.SdkStatus;
import status.SdkStatusError;
import status.SdkStatusOk;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MetricsSdk implements MetricsHolder {
    public CoroutineScope scope;
    public MetricsPublisher config;
    public MetricsLogFile logger;
    public boolean initialised;

    public final void sendMetrics(Context context, String name, MetricsPayload payload) {
        // Returns as soon as the coroutine is started. The context argument is not passed to the
        // task.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendMetricsTask(this, payload, name, null));
    }

    /**
     * Counts one occurrence of a metric that has no value; the callback is the caller's result
     * listener, which the app's callers leave doing nothing.
     */
    public final void record(Context context, String name, Object callback) {
        sendMetrics(context, name, new MetricsPayload(null));
    }

    public static final SdkStatus checkStatus(MetricsSdk metricsSdk) {
        SdkStatus status;
        if (!metricsSdk.initialised) {
            Log.e(LogTags.callerTag(), "SDK not initialised.");
            status = new SdkStatusError(SdkError.SDK_NOT_INITIALISED);
        } else {
            MetricsPublisher config = metricsSdk.config;
            // A null config counts as a missing token.
            if ((config != null ? config.readTokenInfo() : null) != null) {
                MetricsPublisher config2 = metricsSdk.config;
                // The preference defaults to false, so logging stays off until it is set to true.
                if (config2 == null || config2.preferences.a().getBoolean("logging_enabled", false)) {
                    status = SdkStatusOk.INSTANCE;
                } else {
                    Log.e(LogTags.callerTag(), "Log metrics disabled.");
                    status = new SdkStatusError(SdkError.METRICS_LOGGING_DISABLED);
                }
            } else {
                Log.e(LogTags.callerTag(), "Auth token not available.");
                status = new SdkStatusError(SdkError.AUTH_TOKEN_UNAVAILABLE);
            }
        }
        return status;
    }
}
