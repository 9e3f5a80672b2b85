package app.composer.pool

import android.os.Looper
import kotlinx.coroutines.CoroutineScope

/** Runs after a composer went back to [pool]: the pool is topped up again when the main queue is idle. */
class ComposerCleanupTask(private val pool: ComposerPool) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Looper.getMainLooper().queue.addIdleHandler(ComposerPoolPreloader(pool))
    }
}
