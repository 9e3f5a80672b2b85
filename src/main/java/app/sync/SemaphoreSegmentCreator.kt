/*
 * Acts as a two-argument function reference to SemaphoreSegments.createSegment, which takes a long
 * and a segment. Invoking it builds a SemaphoreSegment from both arguments with 0 as the third.
 */
package app.sync

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

object SemaphoreSegmentCreator : FunctionReferenceImpl(
    2,
    SemaphoreSegments::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1,
), Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(p0: Long, p1: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(p0, p1, 0)
    }
}
