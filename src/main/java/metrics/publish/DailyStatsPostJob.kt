/*
 * Builds the daily stats event through MetricsPublisher and posts it with the application context.
 * It then launches ReplayBufferedAttributesTask on the metrics store's own coroutine scope.
 */
package metrics.publish

import android.content.Context
import android.util.Log
import androidx.lifecycle.E_2
import app.metrics2.ReplayBufferedAttributesTask
import app.journal.util.LogTags
import kotlinx.coroutines.launch

class DailyStatsPostJob(private val service: MetricsPublisher, private val appContext: Context) {

    suspend fun run() {
        // A null event ends the run before any post or follow-up launch.
        val event = service.collectDailyStats() ?: return
        val result = service.postEvent(appContext, event)
        E_2.y(result)
        Log.e(LogTags.callerTag(), "Daily stats post failed")
        val store = service.metricsStore
        // Launches the store's follow-up task in the store's own scope
        store.scope.launch(block = ReplayBufferedAttributesTask(store, null))
    }
}
