/*
 * Supplies accumulator functions for folding a CoroutineContext, each acting only on
 * ThreadContextElement entries. COUNTING tallies them, FIRST_FOUND keeps the first one, and
 * COLLECTING stores each one with its value in a shared state object. kind selects the branch.
 */
package app.util.functions

import kotlinx.coroutines.ThreadContextElement
import T6.C_2
import T6.z_2
import kotlin.jvm.internal.Lambda
import kotlin.coroutines.CoroutineContext

class ElementFolder : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    constructor(kind: Int) : super(2) {
        this.kind = kind
    }

    val kind: Int

    override fun invoke(o: Any?, o1: Any?): Any? {
        when (kind) {
            // Counts matching elements; a zero count yields the element itself
            0 -> {
                val element = o1 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // Starting from 0, the first match returns the element itself. The next match
                    // finds a non-Int accumulator, treats it as 1 and returns 2, and a third match
                    // returns 3.
                    val count = (o as? Int) ?: 1
                    return if (count == 0) element else count + 1
                }
                return o
            }
            // Keeps the first matching element
            1 -> {
                val found = o as ThreadContextElement<*>?
                val element = o1 as CoroutineContext.Element
                // Once an element is held, later ones are ignored; until then a non-matching
                // element yields null and the search goes on.
                return found ?: element as? ThreadContextElement<*>
            }
            // Records each matching element and its value in the state
            else -> {
                val state = o as C_2
                val element = o1 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // Every ThreadContextElement reaching here must also be a z_2, or this cast
                    // throws.
                    val threadElement = element as z_2
                    val value = threadElement.z(state.a)
                    val index = state.d
                    // The value and the element share index state.d, which then advances, so
                    // state.b and state.c need a slot for every matching element.
                    state.b[index] = value
                    state.d = index + 1
                    state.c[index] = threadElement
                }
                return state
            }
        }
    }

    companion object {
        @JvmField
        val COUNTING = ElementFolder(0)

        @JvmField
        val FIRST_FOUND = ElementFolder(1)

        @JvmField
        val COLLECTING = ElementFolder(2)
    }
}
