package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the repeat-on-lifecycle loop for [lifecycle] on the immediate main dispatcher.
 */
class W_2(
    @JvmField val lifecycle: Lifecycle,
    @JvmField val minState: Lifecycle.State,
    @JvmField val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Observers are added and removed on the main thread. The immediate dispatcher skips the
        // redispatch when the caller is already there.
        withContext(Dispatchers.Main.immediate, V_2(lifecycle, minState, scope, block))
    }
}
