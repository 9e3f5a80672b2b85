/*
 * A coroutine body that saves the environment's name under "environment" in MetricsRepository's
 * preferences.
 */
package metrics

import analytics.model.Environment
import kotlinx.coroutines.CoroutineScope

/** Stores the metrics backend to use (SettingsProvider insert/update). */
class CaptchaCallback(
    private val repository: MetricsRepository,
    private val environment: Environment,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // apply updates memory at once and writes the file later, returning no result.
        repository.preferences().edit().putString("environment", environment.name).apply()
    }
}
