/*
 * Starts coroutines in AppScope and returns their Job. launch uses the scope's own dispatcher, and
 * launchAsync uses Dispatchers.IO.
 */
package scope

import app.actions.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as start

object CoroutineScopeUtil {
    /**
     * Kotlin's launch is imported as start, so this launch does not call itself.
     */
    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = AppScope.start(block = block)

    /** Off the main thread. */
    @JvmStatic
    fun launchAsync(block: suspend CoroutineScope.() -> Unit): Job = AppScope.start(Dispatchers.IO, block = block)
}
