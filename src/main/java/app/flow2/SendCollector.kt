/*
 * Sends each page data into the scope's send channel, suspending while the channel cannot take it.
 */
package app.flow2

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that sends every value into the channel of [channel].
 */
class SendCollector(
    @JvmField val channel: ChannelScope
) : FlowCollector<PageData>, FunctionAdapter {
    override suspend fun emit(value: PageData) {
        channel.sendChannel.send(value)
    }

    /**
     * Equality and hash code come from a function reference to send bound to the channel, so
     * collectors compare by that reference rather than by identity.
     */
    override fun equals(other: Any?): Boolean =
        if (other is FlowCollector<*> && other is FunctionAdapter)
            getFunctionDelegate() == other.getFunctionDelegate() else false

    override fun hashCode(): Int =
        getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> =
        FunctionReferenceImpl(2, channel, ChannelScope::class.java, "send", "send(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0)
}
