package room.coroutines

import java.util.concurrent.Callable
import kotlinx.coroutines.channels.Channel

// Re-runs the callable for every signal on source and sends each result to sink
// while the observer is registered with the database's tracker.
internal suspend fun collectCallable(
    database: MenuItemListener,
    observer: TableObserver,
    source: Channel<Unit>,
    callable: Callable<Any?>,
    sink: Channel<Any?>,
) {
    val tracker = database.tracker
    tracker.acquire(observer)
    // The observer is released even when the callable throws or cancellation hits a suspended
    // send.
    try {
        val iterator = source.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            val reading = callable.call()
            // This suspends until the result is taken, so later signals wait on source meanwhile.
            sink.send(reading)
        }
    } finally {
        tracker.release(observer)
    }
}
