package app.metrics2

import kotlinx.coroutines.CoroutineScope
import metrics.MetricsDataSource

/**
 * Starts the next day's counts once the daily stats are posted: the posted counts are dropped.
 */
class ReplayBufferedAttributesTask(
    private val store: MetricsDataSource,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.getPrefs().edit().remove("metric_map").apply()
    }
}
