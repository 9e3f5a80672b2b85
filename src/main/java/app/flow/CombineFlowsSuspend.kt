package app.flow

import kotlinx.coroutines.flow.FlowCollector

// Emits the first value that is not NoValue, or NoValue when every value is NoValue.
class CombineFlowsSuspend(val collector: FlowCollector<Any?>, val flows: Array<Any?>) {
    public suspend fun run() {
        val length = flows.size
        var element: Any?
        var i = 0
        // Scans left to right; an empty array emits NoValue.
        while (true) {
            if (i >= length) {
                element = null
                break
            }
            element = flows[i]
            if (element != NoValue) break
            i++
        }
        // A null element is emitted as NoValue, whether it was found in the array or the scan ran
        // past the end.
        if (element == null) {
            element = NoValue
        }
        collector.emit(element)
    }
}
