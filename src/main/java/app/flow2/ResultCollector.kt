/*
 * Forwards each page event into the downstream scope's send channel, suspending until it is
 * accepted; once that channel is closed, events are dropped instead of failing the collecting
 * flow.
 */
package app.flow2

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(@JvmField val downstream: ChannelScope) : FlowCollector<PageEvent> {

    suspend fun forward(event: PageEvent) {
        try {
            // Forward to the original downstream channel.
            downstream.sendChannel.send(event)
        } catch (e: ClosedSendChannelException) {
            // Downstream is closed, ignore.
        }
    }

    override suspend fun emit(value: PageEvent) {
        forward(value)
    }
}
