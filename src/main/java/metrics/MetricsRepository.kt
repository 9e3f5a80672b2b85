package metrics

import analytics.model.Event
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.ui3.ContextLookup
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import metrics.log.MetricsLogFile
import metrics.publish.MetricsPublisher
import metrics.registry.MetricsRegistry

/**
 * The metrics SDK's settings ("environment", "logging_enabled" in the metric preferences) and its
 * start: the first instance builds the event store and the publisher, hands them to the SDK,
 * keeps the event schema and schedules the daily stats upload.
 */
class MetricsRepository(context: Context) {
    @JvmField val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val prefs: Lazy<Any?> = lazy(ContextLookup(context, 3))

    fun preferences(): SharedPreferences = prefs.value as SharedPreferences

    fun a(): SharedPreferences = preferences()

    fun sharedPreferences(): SharedPreferences = preferences()

    init {
        val store = MetricsDataSource(context)
        MetricsDataSource.instance = store
        val publisher = MetricsPublisher(store, this)
        MetricsPublisher.publisherInstance = publisher
        if (!store.getPrefs().contains("event")) {
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0"
            val schema = Event(context.packageName, "android", null, "Android", Build.VERSION.RELEASE, version, "1.0", null)
            store.getPrefs().edit().putString("event", Gson().toJson(schema)).apply()
        }
        val sdk = MetricsRegistry.sdk
        sdk.config = publisher
        sdk.logger = MetricsLogFile
        sdk.initialised = true
        publisher.scheduleDailyStatsUpload(context)
    }

    companion object {
        var instance: MetricsRepository? = null
    }
}

/** The settings holder under the name the SettingsProvider's lazy (LambdaDispatcher kind 13) uses. */
typealias MetricsHelper = MetricsRepository
