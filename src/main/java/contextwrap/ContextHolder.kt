/*
 * Aliases ContextWrapper and exposes its base context as wrappedContext.
 */
package contextwrap

import android.content.Context
import android.content.ContextWrapper

typealias ContextHolder = ContextWrapper

val ContextWrapper.wrappedContext: Context get() = baseContext
