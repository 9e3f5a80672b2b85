/*
 * Re-posts every event held in the store's instance metric event map, one at a time, through
 * MetricsPublisher.postEvent with the application context. Any failure other than cancellation is
 * logged and ends the loop, so later entries stay unsent for that call.
 */
package metrics.publish

import analytics.model.AnalyticsEvent
import android.content.Context
import android.util.Log
import androidx.lifecycle.E_2
import app.journal.util.LogTags
import kotlin.coroutines.cancellation.CancellationException

class PendingUploadsFinisher(private val service: MetricsPublisher, private val appContext: Context) {

    suspend fun finish() {
        try {
            val metricEventMap: MutableMap<String, AnalyticsEvent> = service.metricsStore.loadInstanceMetricEventMap()
            val str = "finish pending upload, instanceEventCount: " + metricEventMap.size
            if (LogTags.isDebugBuild) {
                Log.d(LogTags.callerTag(), str)
            }
            for ((_, metricEvent) in metricEventMap) {
                val result = service.postEvent(appContext, metricEvent)
                E_2.y(result)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(LogTags.callerTag(), "exception while finishing pending upload, " + e.message)
        }
    }
}
