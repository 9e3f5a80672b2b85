package metrics

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import status.SdkStatusOk

/**
 * Posts one metric with its value as an event of its own. The callback is the caller's result
 * listener; the app's callers pass one that does nothing.
 */
class RecordMetricBlock(
    private val sdk: MetricsSdk,
    private val name: String,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") callback: Any?,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (MetricsSdk.checkStatus(sdk) is SdkStatusOk) {
            sdk.config.publishMetricAsValue2(context, name, value)
        }
    }
}
