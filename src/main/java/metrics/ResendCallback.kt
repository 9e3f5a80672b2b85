package metrics

import kotlinx.coroutines.CoroutineScope

/** Stores whether metrics are sent at all (SettingsProvider insert/update). */
class ResendCallback(
    private val repository: MetricsRepository,
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.preferences().edit().putBoolean("logging_enabled", enabled).apply()
    }
}
