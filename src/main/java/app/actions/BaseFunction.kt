/*
 * Abstract base for zero-arity function references; DEFAULT_FLAGS is zero.
 */
package app.actions

abstract class BaseFunction protected constructor() : kotlin.jvm.internal.FunctionReferenceImpl(0, null, null, null, 0), E6.t_2 {
    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
