package androidx.lifecycle

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Runs the collecting block for [flow] while [lifecycle] is at least [minState],
 * then closes the producer channel.
 */
class l_2(
    private val lifecycle: Lifecycle,
    private val minState: Lifecycle.State,
    private val flow: Flow<Any?>
) : suspend (ProducerScope<Any?>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Any?>) {
        val block = k_2(flow, scope)
        // Checked before any work starts; INITIALIZED is rejected even when the lifecycle is
        // already destroyed.
        require(minState !== Lifecycle.State.INITIALIZED) {
            "repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state."
        }
        // A destroyed lifecycle skips the block entirely, but the channel is still closed below so
        // collectors finish.
        if (lifecycle.currentState !== Lifecycle.State.DESTROYED) {
            coroutineScope(W_2(lifecycle, minState, block))
        }
        // Closing with null ends the flow normally rather than with an error.
        scope.close(null)
    }
}
