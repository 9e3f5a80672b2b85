package metrics

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.journal.util.JournalLog
import kotlinx.coroutines.launch
import metrics.registry.MetricsRegistry
import java.util.Hashtable

/**
 * Sends the day's check-in counters: asks the metrics SettingsProvider whether metrics are on
 * (which starts the SDK on first use), then posts each counter with its value.
 */
class MetricsRunnable(
    private val table: Hashtable<String, String>,
    private val resolver: ContentResolver,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Runnable {
    override fun run() {
        val enabled = resolver.query(SETTINGS_URI, null, null, null, null)?.use {
            it.moveToFirst() && it.getString(it.getColumnIndexOrThrow("metrics_enabled")).toBoolean()
        } ?: false
        JournalLog.logDebugWithTag("JournalMetrics", "metrics enabled: $enabled")
        if (!enabled) return
        val sdk = MetricsRegistry.sdk
        for ((name, value) in table) {
            sdk.scope.launch(block = RecordMetricBlock(sdk, name, value, null, context, null))
        }
    }

    companion object {
        @JvmField
        val SETTINGS_URI: Uri = Uri.parse("content://com.motorola.journal.metrics/settings")
    }
}
