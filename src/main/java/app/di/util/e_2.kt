/*
 * Exposes Kotlin runtime checks, a stream copy and coroutine entry points as static methods that
 * Java callers can reach. Most methods pass their arguments unchanged to Intrinsics, the
 * collection and IO extensions or kotlinx.coroutines, and no state is kept between calls.
 */
package app.di.util

import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Kotlin runtime helpers the app's files call under this name; each hands on to the library.
 */
object e_2 {
    /**
     * Throws an exception that names the parameter when value is null.
     */
    @JvmStatic
    fun r(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)

    @JvmStatic
    fun o(value: Any?) = Intrinsics.checkNotNull(value)

    /**
     * Two nulls count as equal; otherwise the result is first.equals(second).
     */
    @JvmStatic
    fun i(first: Any?, second: Any?): Boolean = Intrinsics.areEqual(first, second)

    @JvmStatic
    fun e0(propertyName: String) = Intrinsics.throwUninitializedPropertyAccessException(propertyName)

    /**
     * The list is a view over the array, so a write to either shows in the other.
     */
    @JvmStatic
    fun <T> N(elements: Array<out T>): List<T> = elements.asList()

    /**
     * Returns the number of bytes copied and leaves both streams open.
     */
    @JvmStatic
    fun u(input: InputStream, output: OutputStream, bufferSize: Int): Long = input.copyTo(output, bufferSize)

    /**
     * Suspends until block finishes on context, then returns its result.
     */
    @JvmStatic
    suspend fun <T> h0(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)

    /** launch with R8's default mask: bit 1 drops context, bit 2 drops start (the CoroutineStart ordinal). */
    @JvmStatic
    fun K(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(
            if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
            if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.values()[start],
            block,
        )
}
