/*
 * Builds the paging pipeline and runs it inside the given scope: refresh events get StartBlock as
 * a start action, are scanned with ScanStep, pass through NonNullFlow, are mapped to page data by
 * RetryCollectCoroutine in a channel flow, and are sent into the scope; invoke suspends until
 * collection ends.
 */
package app.flow2

import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.Flow

/**
 * Collects the fetcher's generations and sends the resulting page data into the scope.
 */
class SendEventCoroutine(
    @JvmField val owner: PageFetcher
) : suspend (ChannelScope) -> Unit {

    override suspend fun invoke(scope: ChannelScope) {
        val refreshFlow = owner.refreshEvents.flow as Flow<*>
        val startBlock = StartBlock(2, null)
        val started = refreshFlow.onStart(startBlock)
        val scanStep = ScanStep(owner, null)
        ScanMarker.EMPTY
        val scanBlock = ScanBlock(null, started, scanStep, null)
        val scanned = flow(scanBlock)
        val nonNull = NonNullFlow(scanned, 1)
        val mapper = RetryCollectCoroutine(owner)
        val pages = channelFlow(TransformBlock(nonNull, mapper, null))
        val collector = SendCollector(scope)
        pages.collect(collector)
    }
}
