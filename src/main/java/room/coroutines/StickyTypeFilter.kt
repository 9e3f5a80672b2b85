/*
 * Predicate that is true for Sticky items whose type is 2.
 */
package room.coroutines

import app.di.sync2.Sticky

internal class StickyTypeFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean =
        (p1 as Sticky).getType()== type

    private val type = 2
}
