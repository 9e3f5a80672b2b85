/*
 * Adapts collected values into different sinks chosen by kind: paging hints, page events, fold
 * features, constraint states, or a run-an-action-then-forward step. receiver and argument are
 * cast to the types each kind expects, so a mismatched pairing fails with ClassCastException at
 * emit.
 */
package app.flow2

import android.util.Log
import common.TaskSpec
import constraint.ConstraintState
import constraint.StateListener
import display.FoldFeature
import display.LayoutInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class PagingCollector(
    private val receiver: Any?,
    private val kind: Int,
    private val argument: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (receiver as PagerSnapshot).loadForHint(argument as LoadType, value as GenerationalHint)
            1 -> {
                val event = value as PageEvent
                if (Log.isLoggable("Paging", Log.VERBOSE)) {
                    Log.v("Paging", "Collected $event", null)
                }
                val presenter = receiver as PagingPresenter
                val data = argument as PageData
                // emit suspends until present finishes on the presenter's main context, so the
                // next event is not collected before this one is presented.
                withContext(presenter.mainContext) {
                    presenter.present(event, data)
                }
            }
            2 -> {
                val downstream = receiver as FlowCollector<Any?>
                val layoutInfo = value as LayoutInfo
                // Forward only the first folding feature, if any
                val feature = layoutInfo.features.firstOrNull { it is FoldFeature } as? FoldFeature ?: return
                downstream.emit(feature)
            }
            3 -> (receiver as StateListener).onStateChanged(argument as TaskSpec, value as ConstraintState)
            else -> {
                val downstream = receiver as FlowCollector<Any?>
                // The action runs before forwarding; if it throws, the value never reaches
                // downstream.
                val action = argument as suspend (Any?) -> Unit
                action(value)
                downstream.emit(value)
            }
        }
    }
}
