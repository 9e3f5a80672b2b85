/*
 * Packs several one-argument callbacks into one class, with kind choosing which one runs and the
 * three constructor slots holding its captured values. Kind 0 maps a combined load-state value to
 * a new state through LoadStateTracker. Every other kind treats the argument as a throwable, hands
 * an element that was not delivered to an on-undelivered callback, and sends any error that
 * callback throws to the coroutine context's error handler.
 */
package app.flow2

import channels.BufferedQueue
import channels.QueueMarkers
import kotlin.coroutines.CoroutineContext
import delivery.UndeliveredCalls
import errors.ErrorDispatch
import loadstates.LoadStateTracker
import kotlin.jvm.internal.Lambda

class CompletionHandler(
    @JvmField val source: Any?,
    @JvmField val collector: Any?,
    @JvmField val value: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val states = p1 as CombinedStates?
                return LoadStateTracker.computeNewState(
                    source as LoadStateTracker,
                    states,
                    collector as StateSet,
                    value as StateSet?,
                )
            }

            2 -> {
                // Casting to Throwable? selects the overload below instead of recursing into this
                // method, and that overload never reads the throwable.
                invoke(p1 as Throwable?)
                return Unit
            }

            else -> {
                invoke(p1 as Throwable?)
                return Unit
            }
        }
    }

    fun invoke(p1: Throwable?) {
        when (kind) {
            2 -> {
                // The CLOSED marker is not an element, so nothing is handed back for it.
                if (source !== QueueMarkers.CLOSED) {
                    @Suppress("UNCHECKED_CAST")
                    val onUndelivered = (collector as BufferedQueue).onUndelivered as Function1<Any?, Any?>
                    val error = UndeliveredCalls.callCatching(onUndelivered, source, null)
                    if (error != null) {
                        ErrorDispatch.handle(value as CoroutineContext, error)
                    }
                }
            }

            else -> {
                // Here source is the callback, collector the element and value the context, unlike
                // kind 2, which takes the callback from the queue.
                @Suppress("UNCHECKED_CAST")
                val onUndelivered = source as Function1<Any?, Any?>
                val context = value as CoroutineContext
                val error = UndeliveredCalls.callCatching(onUndelivered, collector, null)
                if (error != null) {
                    ErrorDispatch.handle(context, error)
                }
            }
        }
    }

}
