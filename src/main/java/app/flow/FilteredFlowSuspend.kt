/*
 * Picks the layers from source.workSpecs that apply to spec and turns each into a callbackFlow. It
 * merges them with CombinedFlow wrapped by ApiClient.wrapFlow, then collects the result through a
 * PagingCollector built on the listener.
 */
package app.flow

import app.draw.layer.Layer
import app.draw.layer.LayerCollector
import app.flow2.PagingCollector
import app.work.ErrorDialog
import com.bumptech.glide.ApiClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FilteredFlowSuspend(
    val source: ConstraintsTracker,
    val spec: ErrorDialog,
    val collector: ConstraintsListener,
) {
    public suspend fun run() {
        val list = ArrayList<Layer>()
        for (layer in source.workSpecs) {
            if (layer.appliesTo(spec)) {
                list.add(layer)
            }
        }
        // Presized to the filtered count, one flow per layer.
        val flows = ArrayList<Flow<Any?>>(list.size)
        for (layer in list) {
            val layerCollector = LayerCollector(layer, null)
            flows.add(callbackFlow(layerCollector))
        }
        val flowsArray = flows.toTypedArray()
        val flow = ApiClient.wrapFlow(CombinedFlow(flowsArray))
        val pagingCollector = PagingCollector(collector, 3, spec)
        flow.collect(pagingCollector)
    }
}
