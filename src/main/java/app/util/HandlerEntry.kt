/*
 * HandlerEntry is another name for androidx.core.util.Pair, with the same type parameters.
 */
package app.util

typealias HandlerEntry<F, S> = androidx.core.util.Pair<F, S>
