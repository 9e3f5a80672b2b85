/*
 * Builds and collects the hint flow for one load type. It first checks and updates the source load
 * state under the state holder's mutex, then collects the hints only after the lock is released.
 */
package app.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class PagedLoadFlow(
    private val pager: PagerSnapshot,
    private val loadType: LoadType,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, generationId: Int) {
        val holder = pager.stateHolder
        val mutex = holder.mutex
        mutex.lock()
        val hints: Flow<Any?> = run {
            try {
                val loadStates = holder.state.sourceLoadStates
                // Nothing more to load for this type: emit no hints
                if (loadStates.get(loadType) == NotLoading.complete) {
                    return@run flowOf<GenerationalHint>()
                }
                if (loadStates.get(loadType) !is ErrorState) {
                    loadStates.set(loadType, NotLoading.incomplete)
                }
            } finally {
                // Unlocking in finally releases the mutex both on the early empty-flow return and
                // when an exception is thrown.
                mutex.unlock()
            }
            // Generation 0 drops no hints, and any other generation drops the first hint. The
            // outer DroppingFlow then passes generationId to its ForwardingCollector.
            val limited = if (generationId == 0) 0 else 1
            require(limited >= 0) { "Drop count should be non-negative, but had $limited" }
            DroppingFlow(
                DroppingFlow(pager.hintHandler.hintFor(loadType), limited, 1),
                generationId,
                0,
            )
        }
        hints.collect(collector)
    }
}
