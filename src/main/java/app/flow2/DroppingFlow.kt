/*
 * Kind 0 collects upstream through a ForwardingCollector built from count; any other kind drops
 * the first count values and emits the rest.
 */
package app.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DroppingFlow(
    private val upstream: Flow<Any?>,
    private val count: Int,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Pass every value on through a forwarding collector
            0 -> upstream.collect(ForwardingCollector(count, 1, collector))
            // Skip the first count values
            else -> {
                // With count 2, upstream values a, b, c yield only c; a zero or negative count
                // drops nothing.
                var dropped = 0
                upstream.collect { value ->
                    if (dropped >= count) {
                        collector.emit(value)
                    } else {
                        dropped += 1
                    }
                }
            }
        }
    }
}
