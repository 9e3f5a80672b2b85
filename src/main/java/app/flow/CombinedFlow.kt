/*
 * Implements a Flow whose collect depends on which public constructor made it: an array of flows
 * combined through combineInternal, or a collector block run inside a SafeCollector, which checks
 * the collection context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import androidx.lifecycle.DispatchLambda
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.combineInternal

// Kind 0 combines the given flows; kind 1 runs the block against a safe collector.
class CombinedFlow private constructor(private val kind: Int, private val body: Any) : Flow<Any?> {
    constructor(flows: Array<Flow<Any?>>) : this(0, flows)

    constructor(body: suspend FlowCollector<Any?>.() -> Unit) : this(1, body)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind == 0) {
            // Only the array constructor sets kind 0, so this unchecked cast matches what was
            // stored.
            val flows = body as Array<Flow<Any?>>
            // Passed to combineInternal as the factory for the array of latest values.
            val combine = DispatchLambda(6, flows) as () -> Array<Any?>?
            collector.combineInternal(flows, combine) { values ->
                CombineFlowsSuspend(this, values).run()
            }
        } else {
            val scope = SafeCollector(collector, coroutineContext)
            try {
                (body as suspend FlowCollector<Any?>.() -> Unit)(scope)
            } finally {
                // In finally, so it runs even if the block throws.
                scope.releaseIntercepted()
            }
        }
    }
}
