/*
 * Keeps metrics state as Gson JSON in the private "metrics" SharedPreferences file. Per-attribute
 * counters live under "metric_map", events kept for retry under "instance_metrics_event_map" and
 * an event schema under "event". logAttribute and getEventSchema run under one mutex, and
 * logAttribute does its read-increment-write there, so concurrent counter updates do not lose
 * counts. The other getters read without the lock. An IO scope is exposed for follow-up work.
 */
package metrics

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.journal.util.JournalLog
import app.journal.util.LogTags
import analytics.model.AnalyticsEvent
import analytics.model.MetricDailyStat
import com.motorola.metrics.data.`MetricsDataSource$getInstanceMetricEventMap$1`
import java.io.StringReader

class MetricsDataSource(context: Context) {
    /**
     * Opened on first access; the lazy lambda keeps the constructor's context until then.
     */
    private val prefs2 by lazy { context.getSharedPreferences("metrics", Context.MODE_PRIVATE) }
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the other tasks in this
     * scope.
     */
    private val insertionScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Kotlin's Mutex is not reentrant, so code holding it must not call getEventSchema or
     * logAttribute.
     */
    private val mutex = Mutex()

    internal companion object {
        var instance: MetricsDataSource? = null
    }

    /** The scope the store's follow-up tasks run in. */
    val scope: CoroutineScope get() = insertionScope

    fun getPrefs(): SharedPreferences = prefs2

    fun loadDailyStatMetricMap(): HashMap<String, Int>? = getDailyStatMetricMap()

    /** The events kept for a later retry, by request id (empty when none). */
    fun loadInstanceMetricEventMap(): HashMap<String, AnalyticsEvent> =
        prefs2.getString("instance_metrics_event_map", null)?.let {
            // Parse errors from a malformed stored string are not caught here and reach the
            // caller.
            Gson().fromJson(it, `MetricsDataSource$getInstanceMetricEventMap$1`().type)
        } ?: hashMapOf()

    fun getDailyStatMetricMap(): HashMap<String, Int>? {
        val json = prefs2.getString("metric_map", null)
        // The anonymous subclass keeps the generic type, so Gson yields Int values instead of
        // Double.
        val typeToken = object : TypeToken<HashMap<String, Int>>() {}
        val gson = Gson()

        return json?.let {
            gson.fromJson<HashMap<String, Int>>(StringReader(it), typeToken.type)
        }
    }

    fun getInstanceMetricEventMap(): HashMap<String, Any> {
        val json = prefs2.getString("instance_metrics_event_map", null)
        return if (json != null) {
            val gson = Gson()
            // With Any as the value type, Gson turns JSON numbers into Double and nested objects
            // into maps.
            gson.fromJson<HashMap<String, Any>>(
                StringReader(json),
                object : TypeToken<HashMap<String, Any>>() {}.type
            )!!
        } else {
            hashMapOf()
        }
    }

    suspend fun getEventSchema(): AnalyticsEvent? {
        mutex.withLock {
            val eventJson = prefs2.getString("event", null)
            // A parse failure is logged and turned into null, and a missing key also yields null.
            return try {
                Gson().fromJson(eventJson, AnalyticsEvent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(LogTags.callerTag(), "Error in getEventSchema for $eventJson. Exception: $e")
                null
            }
        }
    }

    suspend fun logAttribute(attrName: String): Boolean {
        mutex.withLock {
            var dailyStats = getDailyStatMetricMap()?.get(attrName)?.let {
                MetricDailyStat(attrName, it)
            }

            if (dailyStats == null) {
                dailyStats = MetricDailyStat(attrName, 0)
            }

            val oldDailyStat = dailyStats.metricValue
            val metricMap = getDailyStatMetricMap() ?: HashMap()
            // Example: with {"a":2} stored, logAttribute("a") writes {"a":3}, while a name not yet
            // stored starts at 0 and is written as 1.
            metricMap[dailyStats.metricName] = oldDailyStat + 1

            // apply() updates the in-memory prefs at once and writes to disk later, so the re-read
            // below already sees the new count.
            prefs2.edit()
                .putString("metric_map", Gson().toJson(metricMap))
                .apply()

            // This re-read feeds only the debug message.
            var newDailyStat = getDailyStatMetricMap()?.get(attrName)?.let {
                MetricDailyStat(attrName, it)
            }
            if (newDailyStat == null) {
                newDailyStat = MetricDailyStat(attrName, 0)
            }
            val newDailyStatValue = newDailyStat.metricValue

            val message = "Logged, attrName: $attrName, old:$oldDailyStat, new: $newDailyStatValue"
            if (JournalLog.debuggable) {
                Log.d(LogTags.callerTag(), message)
            }

            // The only return yields true; failures surface as exceptions rather than false.
            return true
        }

    }
}
