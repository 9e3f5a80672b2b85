/*
 * Turns table-change signals into a flow. A conflated Unit channel feeds collectCallable, which
 * runs on a launched coroutine and sends each callable result into a rendezvous channel. emitAll
 * then passes those results to flow as they arrive.
 */
package room.coroutines

import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.channelFlowProducer(
    readOnly: Boolean,
    database: MenuItemListener,
    flow: FlowCollector<Any?>,
    tableNames: Array<String>,
    callable: Callable<Any?>,
) {
    val source = Channel<Unit>(Channel.CONFLATED)
    val observer = TableObserver(tableNames, source)
    // Queues one signal up front so the callable runs once before any table changes.
    source.trySend(Unit)

    // A dispatcher already bound to the context wins over the database's own ones.
    val syncManager = coroutineContext[SyncManager]
    val dispatcher =
        syncManager?.dispatcher
            ?: if (readOnly) {
                com.bumptech.glide.c_2.y0(database)
            } else {
                com.bumptech.glide.c_2.w0(database)
            }

    val db = Channel<Any?>()
    launch(dispatcher) {
        collectCallable(database, observer, source, callable, db)
    }
    flow.emitAll(db)
}
