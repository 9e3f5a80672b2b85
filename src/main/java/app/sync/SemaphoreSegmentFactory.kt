/*
 * Exposes createSegment of SemaphoreSegments as a function object, with its JVM name and signature
 * passed to FunctionReferenceImpl.
 */
package app.sync

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

object SemaphoreSegmentFactory : FunctionReferenceImpl(
    2,
    SemaphoreSegments::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1,
), Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    /**
     * The nullable p1 is passed on unchanged.
     */
    override fun invoke(p0: Long, p1: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(p0, p1, 0)
    }
}
