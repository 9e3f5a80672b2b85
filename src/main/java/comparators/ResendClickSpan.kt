package comparators

import app.note.bottommenu.BottomMenuItem

/** Orders tool bar items; kind 12 sorts bottom menu items by rank. */
class ResendClickSpan(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        (a as BottomMenuItem).rank.compareTo((b as BottomMenuItem).rank)
}
