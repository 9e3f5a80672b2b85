/*
 * Opens a coroutine scope so channelFlowProducer can launch its query coroutine as a child while
 * this collector receives the results.
 */
package room.coroutines

import java.util.concurrent.Callable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.collectChannelFlow(
    inTransaction: Boolean,
    database: MenuItemListener,
    observedTables: Array<String>,
    callable: Callable<Any?>,
) = coroutineScope {
    channelFlowProducer(inTransaction, database, this@collectChannelFlow, observedTables, callable)
}
