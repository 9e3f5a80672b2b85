/*
 * Registers a new LayerObserver on the controller's source and keeps it there until the producer
 * closes. Under the source lock, the first observer makes the source compute and log its initial
 * state and then refresh; every newly added observer receives the current state at once.
 */
package app.draw.layer

import androidx.work.Logger
import app.draw.tracking.TAG
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun LayerController.collectLayers(producerScope: ProducerScope<Any?>) {
    val controller = this@collectLayers
    val collector = LayerObserver(controller, producerScope)
    val source = controller.source

    synchronized(source.lock) {
        if (source.observers.add(collector)) {
            if (source.observers.size == 1) {
                source.currentState = source.computeState()
                Logger.get().debug(TAG, "${source.javaClass.simpleName}: initial state = ${source.currentState}")
                source.refresh()
            }
            collector.onState(source.currentState)
        }
    }

    // remove the observer again once the producer is closed
    producerScope.awaitClose { controller.removeObserver(collector) }
}
