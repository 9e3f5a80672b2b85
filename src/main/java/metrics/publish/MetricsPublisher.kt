/*
 * Builds analytics events from the metrics store and posts them to a server picked by the stored
 * environment preference. collectDailyStats builds daily stats and publishMetricAsValue2 builds
 * single values, and each stamps a UTC time and a random request id. Both then go through
 * postEvent, which chooses a token, points the endpoint at resolveServerUrl and sends the event. A
 * single value whose post throws is saved to the store's instance event map for a later retry.
 * scheduleDailyStatsUpload registers a unique 24-hour periodic worker that first runs at the next
 * 2 am.
 */
package metrics.publish

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import analytics.model.AnalyticsEvent
import analytics.model.Environment
import analytics.model.Metric
import analytics.model.Token
import analytics.model.TokenType
import android.content.Context
import android.util.Log
import androidx.lifecycle.E_2
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.SupervisorJob
import app.metrics2.MetricsPreferences
import app.metrics2.MetricsStore
import app.notes.util.NoteUtils
import com.motorola.journal.sync.MoveFlagsCompat
import com.motorola.metrics.worker.MetricsUploadWorker
import metrics.error.MetricErrorCode
import metrics.log.MetricsLogFile
import app.journal.util.LogTags
import metrics.result.MetricFailure
import metrics.result.MetricResult
import metrics.result.MetricSuccess
import network.http.NetworkClient
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

class MetricsPublisher(
    val metricsStore: MetricsStore,
    @JvmField
    val preferences: MetricsPreferences
) {

    /**
     * IO-dispatched scope; the SupervisorJob keeps one failed child coroutine from cancelling its
     * siblings.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Created by EventStoreFactory on first access and then reused; postEvent asks it to fetch a
     * token when the saved token type calls for one.
     */
    val isLenovoIdLogged by lazy(EventStoreFactory)

    /**
     * Returns null if either the schema or the daily stat map is missing; an empty map still
     * yields an event with an empty metric list.
     */
    suspend fun collectDailyStats(): AnalyticsEvent? {
        val event = metricsStore.getEventSchema() ?: run {
            Log.e(LogTags.callerTag(), "Event schema is empty.")
            return null
        }

        val dailyStats = metricsStore.loadDailyStatMetricMap() ?: run {
            Log.i(LogTags.callerTag(), "Daily stat metric map empty")
            return null
        }

        val metrics = mutableListOf<Metric>()
        for ((attributeId, value) in dailyStats) {
            metrics.add(Metric(value, attributeId))
        }
        event.metrics = metrics

        // A new formatter on each call, with the zone forced to UTC so the literal Z suffix holds;
        // 14:00 local time in UTC+2 prints as 12:00:00.000Z.
        event.lastUpdateDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date())
        // Each event gets a random UUID, and publishMetricAsValue2 also uses it as the key in the
        // retry map.
        event.requestId = UUID.randomUUID().toString()

        return event
    }

    companion object {
        var publisherInstance: MetricsPublisher? = null

        val instance: MetricsPublisher? get() = publisherInstance

        fun buildBaseUrl(endpoint: String): String {
            return "https://$endpoint/"
        }
    }

    fun resolveServerUrl(): String {
        val environment = preferences.sharedPreferences().getString(
            "environment",
            Environment.DEVELOPMENT.name
        )
        // A missing key falls back to DEVELOPMENT; a stored string that is not an Environment name
        // makes valueOf throw IllegalArgumentException.
        return when (Environment.valueOf(environment!!)) {
            Environment.DEVELOPMENT -> buildBaseUrl("alpha.backend.example")
            Environment.STAGING -> buildBaseUrl("beta.backend.example")
            Environment.PRODUCTION -> buildBaseUrl("gamma.backend.example")
        }
    }

    fun readTokenInfo(): Token? {
        val prefs = metricsStore.getPrefs()
        return Gson().fromJson(prefs.getString("token", null), Token::class.java) as Token?
    }

    suspend fun sendMetric(attributeId: String): MetricResult {
        return if (metricsStore.logAttribute(attributeId)) {
            MetricSuccess
        } else {
            MetricFailure(MetricErrorCode.LOG_METRIC_FAILED)
        }
    }

    /**
     * Returns null whenever it finishes normally; errors from the token fetch or the post
     * propagate to the caller.
     */
    suspend fun postEvent(context: Context, event: AnalyticsEvent): Any? {
        val tokenInfo = readTokenInfo()
        MetricsLogFile.append(context, "PostEvent, TokenInfo: ${tokenInfo?.tokenType}, EventInfo: $event")
        // Only this token type is fetched through the TokenHelper; any other type uses the saved
        // authToken, and missing token info leaves token null.
        val token = if (tokenInfo?.tokenType == TokenType.LENOVO_ID_TOKEN) {
            isLenovoIdLogged.fetchToken(context)
        } else {
            tokenInfo?.authToken
        }
        // Without a token nothing is sent and no error is raised.
        if (token == null) return null
        val client = NetworkClient.instance
        val metricsEndpoint = MoveFlagsCompat.instance()
        // The base URL is reset on every post, so a changed environment preference takes effect on
        // the next call.
        metricsEndpoint.setBaseUrl(resolveServerUrl())
        metricsEndpoint.postEvent(client, token, event)
        return null
    }

    suspend fun publishMetricAsValue2(context: Context, attributeId: String, value: Any?): MetricResult {
        // 1. Get the Event Schema
        val event: AnalyticsEvent = metricsStore.getEventSchema() ?: return MetricFailure(MetricErrorCode.LOG_METRIC_AS_VALUE_FAILED)
        event.metrics = listOf(Metric(value, attributeId))
        event.lastUpdateDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date())
        event.requestId = UUID.randomUUID().toString()
        try {
            val result = postEvent(context, event)
            E_2.y(result)
        } catch (e: Exception) {
            // The event is added under its request id to the loaded instance map, and the whole
            // map is written back to prefs as JSON. PendingUploadsFinisher later re-posts the
            // entries that loadInstanceMetricEventMap returns.
            Log.e(LogTags.callerTag(), "exception in publishMetricAsValue(), ${e.message}")
            val map = metricsStore.loadInstanceMetricEventMap()
            map.put(event.requestId, event)
            metricsStore.getPrefs().edit().putString("instance_metrics_event_map", Gson().toJson(map)).apply()
            return MetricFailure(MetricErrorCode.LOG_METRIC_AS_VALUE_FAILED)
        }
        return MetricSuccess
    }

    fun scheduleDailyStatsUpload(context: Context) {
        val TAG = LogTags.callerTag()
        if (LogTags.isDebugBuild) Log.d(TAG, "Scheduling daily stats events upload...")

        MetricsUploadWorker.cleanupHandle = NoteUtils()

        if (LogTags.isDebugBuild) Log.d(TAG, "enqueue()")
        // Requires a connected network; the other arguments follow the constructor's positional
        // order, with no content URI triggers.
        val constraints = Constraints(
            NetworkType.CONNECTED,
            false,
            false,
            true,
            false,
            -1L,
            -1L,
            LinkedHashSet<androidx.work.Constraints.ContentUriTrigger>().toSet()
        )

        val builder = PeriodicWorkRequest.Builder(MetricsUploadWorker::class.java, 24, TimeUnit.HOURS)

        // Set up initial delay to 2am
        val target = Calendar.getInstance()
        target.set(Calendar.HOUR_OF_DAY, 2)
        target.set(Calendar.MINUTE, 0)
        target.set(Calendar.SECOND, 0)

        val current = Calendar.getInstance()
        // If 2 am today has already passed, the target moves to tomorrow: at 23:30 the delay is
        // 2.5 hours, while at 01:00 it is one hour.
        if (target.before(current)) target.add(Calendar.HOUR_OF_DAY, 24)

        val delay = target.timeInMillis - current.timeInMillis
        val atTime = current.timeInMillis + delay
        val f = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")
        val today = LocalDateTime.ofInstant(Instant.ofEpochMilli(atTime), ZoneId.systemDefault())
        val scheduled = today.format(f)

        Log.i(TAG, "Periodic daily stats worker scheduling at $scheduled")
        MetricsLogFile.append(context, "Periodic daily stats worker scheduling at $scheduled")
        builder.setInitialDelay(delay, TimeUnit.MILLISECONDS)
        builder.setConstraints(constraints)

        val workRequest = builder.build()
        Log.i(TAG, "repeat interval: 24 hrs")

        // KEEP leaves an already enqueued worker with this name untouched, so a repeat call does
        // not reset its schedule or delay.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("periodic_metrics_upload_worker", ExistingPeriodicWorkPolicy.KEEP, workRequest)

        MoveFlagsCompat.register(context)
    }
}
