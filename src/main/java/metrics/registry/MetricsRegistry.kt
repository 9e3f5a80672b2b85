package metrics.registry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import metrics.MetricsSdk

/** Holds the one metrics SDK; it is set up by the first MetricsRepository. */
object MetricsRegistry {
    @JvmField
    val sdk = MetricsSdk().apply { scope = CoroutineScope(Dispatchers.IO + SupervisorJob()) }
}
