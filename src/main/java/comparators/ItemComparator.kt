package comparators

import app.note.bottommenu.MenuSelectableItem

/** Orders action bar items (kinds 10 and 11) by their order (spanCount). */
class ItemComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        (a as MenuSelectableItem).spanCount.compareTo((b as MenuSelectableItem).spanCount)
}
