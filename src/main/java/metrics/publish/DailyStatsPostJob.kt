package metrics.publish

import android.content.Context
import android.util.Log
import androidx.lifecycle.E_2
import app.metrics2.ReplayBufferedAttributesTask
import metrics.logging.LogConfig

class DailyStatsPostJob(private val service: MetricsPublisher, private val appContext: Context) {

    /**
     * Posts one aggregated daily-stats event, then starts the store's follow-up task.
     */
    suspend fun run() {
        // Nothing is posted when the schema or the daily stats are missing.
        val event = service.collectDailyStats() ?: return
        val result = service.postEvent(appContext, event)
        E_2.y(result)
        Log.e(LogConfig.tag(), "Daily stats post failed")
        val store = service.metricsStore
        // Launches the store's follow-up task in the store's own scope
        g4.e_2.K(store.scope, null, 0, ReplayBufferedAttributesTask(store, null), 3)
    }
}
