package metrics

import kotlinx.coroutines.CoroutineScope
import payload.MetricsPayload
import status.SdkStatusOk

/**
 * Counts one occurrence of the named metric in the day's stats, which the daily upload posts.
 */
class SendMetricsTask(
    private val sdk: MetricsSdk,
    private val payload: MetricsPayload,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (MetricsSdk.checkStatus(sdk) is SdkStatusOk) {
            sdk.config.sendMetric(name)
        }
    }
}
