/*
 * Holds a coroutine context as a left-leaning chain: each node has one element and a left side
 * that is either another node or a single element. Lookup, equality and removal walk from the
 * newest element leftward, while fold visits elements oldest first. Adding a context folds each of
 * its elements in through ContextFolder's merge mode, which rebuilds the chain.
 */
package coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

internal class CombinedContext(
    private val element: Element,
    private val left: CoroutineContext
) : CoroutineContext, Serializable {
    /**
     * Starts at 2 for this node's element and the final non-node left, then adds one per further
     * node; a chain of three nodes gives 4.
     */
    private val size: Int
        get() {
            var cur: CombinedContext = this
            var size = 2
            while (true) {
                val next = cur.left
                if ((next is CombinedContext)) {
                    cur = next
                    size++
                } else return size
            }
        }

    private fun contains(element: Element): Boolean {
        // An element counts as present only when lookup by its key returns an equal element.
        return get(element.key) == element
    }

    /**
     * Checks each element of the given chain against this context; the final left is cast to
     * Element.
     */
    private fun containsAll(context: CombinedContext): Boolean {
        var cur: CombinedContext = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) cur = next
            else return contains(next as Element)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // With each key appearing once in a context, equal size plus one-way containment means the
        // same elements in any order.
        return other is CombinedContext &&
                other.size == size &&
                other.containsAll(this)
    }

    override fun hashCode(): Int {
        // The recursion sums all element hashes, so the result does not depend on order and agrees
        // with equals.
        return left.hashCode() + element.hashCode()
    }

    override fun <R> fold(initial: R, operation: Function2<R, Element, R>): R {
        // Folding the left side first makes the operation see elements oldest first.
        return operation.invoke(left.fold(initial, operation), element)
    }

    /**
     * Checks this node before walking left, so the newest element with the key wins.
     */
    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            val result = cur.element[key]
            if (result != null) {
                return result
            }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return if (context === EmptyCoroutineContext) {
            this
        } else {
            // mergeFolder replaces any existing element with the same key as each incoming
            // element.
            context.fold<Any>(this, ContextFolder.mergeFolder) as CoroutineContext
        }
    }

    public override fun minusKey(key: Key<*>): CoroutineContext {
        // If this node holds the key, its left side is the answer; otherwise removal recurses left
        // and the node is kept unchanged, reduced to its bare element, or rebuilt.
        if (element[key] != null) {
            return left
        }
        val newLeft = left.minusKey(key)
        return if (newLeft === left) {
            this
        } else if (newLeft === EmptyCoroutineContext) {
            element
        } else {
            CombinedContext(element, newLeft)
        }
    }

    override fun toString(): String {
        // Produces a bracketed, comma-separated list of elements, oldest first.
        return "[" + fold("") { acc: String, element: Element ->
            ContextFolder.toStringFolder.invoke(
                acc,
                element
            ) as String
        } + "]"
    }
}
