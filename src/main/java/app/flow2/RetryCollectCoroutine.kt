/*
 * Turns one generation into page data: the snapshot's page events pass through c_2.N0 with a
 * PageEventTransform, are paired with a new UiReceiver and a HintReceiver for that snapshot, and
 * are emitted once.
 */
package app.flow2

import kotlinx.coroutines.flow.FlowCollector
import receiver.UiReceiver

/**
 * Builds the page data for a generation and emits it to the collector.
 */
class RetryCollectCoroutine(
    @JvmField val fetcher: PageFetcher
) : suspend (FlowCollector<PageData>, Generation) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PageData>, generation: Generation) {
        val snapshot = generation.snapshot
        val pageEvents = snapshot.pageEvents
        val events = com.bumptech.glide.c_2.N0(PageEventTransform(2, null), pageEvents)
        val receiver = UiReceiver()
        val currentSnapshot = generation.snapshot
        val hintReceiver = HintReceiver(currentSnapshot)
        val data = PageData(events, receiver, hintReceiver)
        collector.emit(data)
    }
}
