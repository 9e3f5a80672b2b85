/*
 * Derives a new combined load state for one direction. Because replace is fixed at false, the
 * source states get that direction set to IdleStatus.DEFAULT, the mediator states pass through
 * unchanged, and LoadStateTracker computes the result.
 */
package app.flow2

import loadstates.LoadStateTracker
import kotlin.jvm.internal.Lambda

class PagingHintUpdater(
    @JvmField val type: LoadDirection,
    @JvmField val flowOwner: LoadStateTracker,
) : Lambda<Any?>(1), Function1<CombinedStates?, Any?> {

    @JvmField
    val replace = false

    @JvmField
    val defaultState: LoadStatus = IdleStatus.DEFAULT

    override fun invoke(p1: CombinedStates?): Any? {
        // A null input starts the source states from StateSet.IDLE and leaves the mediator null.
        var sourceHints = p1?.source ?: StateSet.IDLE
        var mediatorHints = p1?.mediator
        if (replace) {
            mediatorHints = StateSet.IDLE.updated(type, defaultState)
        } else {
            sourceHints = sourceHints.updated(type, defaultState)
        }
        return LoadStateTracker.computeNewState(flowOwner, p1, sourceHints, mediatorHints)
    }

}
