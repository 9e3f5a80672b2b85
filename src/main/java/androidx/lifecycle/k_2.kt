package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/**
 * Collects [flow] and forwards its values into the producer [state].
 */
class k_2(
    @JvmField val flow: Flow<Any?>,
    @JvmField val state: ProducerScope<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This returns only once flow completes. Errors from the flow or from forwarding are not
        // caught here.
        flow.collect(j_2(this.state, 0))
    }
}
