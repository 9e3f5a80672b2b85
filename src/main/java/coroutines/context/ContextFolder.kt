/*
 * Acts as one of two fold operations chosen by mode: mode 0 appends an element's text to a
 * comma-separated string, and any other mode merges an element into an accumulated context.
 * CombinedContext uses the string mode for toString and the merge mode for plus.
 */
package coroutines.context

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function2

internal class ContextFolder private constructor(private val mode: Int) :
    Function2<Any, Any, Any> {
    override fun invoke(acc: Any, element: Any): Any {
        when (mode) {
            0 -> {
                acc as String
                element as CoroutineContext.Element
                return if ((acc.length == 0)) element.toString() else (acc + ", " + element)
            }
            else -> {
                acc as CoroutineContext
                element as CoroutineContext.Element
                var result: CoroutineContext = element
                // Dropping any element with the same key means the new element replaces the old
                // one.
                val removed = acc.minusKey(element.key)
                // If the accumulator held only that key, the element alone is the result.
                if (removed == EmptyCoroutineContext) return result
                // Keeps the continuation interceptor as the outermost element
                val interceptor = removed[ContinuationInterceptor.Key]
                // Without an interceptor the element becomes the newest node; merging B into [A,
                // Interceptor] gives CombinedContext(Interceptor, CombinedContext(B, A)), folded
                // as A, B, Interceptor.
                result = if (interceptor == null) CombinedContext(
                    element, removed
                ) else {
                    val left = removed.minusKey(ContinuationInterceptor.Key)
                    if ((left === EmptyCoroutineContext)) CombinedContext(
                        interceptor, element
                    ) else CombinedContext(
                        interceptor,
                        CombinedContext(element, left)
                    )
                }
                return result
            }
        }
    }

    companion object {
        val toStringFolder: ContextFolder = ContextFolder(0)
        val mergeFolder: ContextFolder = ContextFolder(1)
    }
}
