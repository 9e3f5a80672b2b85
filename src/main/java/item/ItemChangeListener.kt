package item

/** Told that the item at a position changed. */
interface ItemChangeListener {
    fun onItemChanged(i1: Int, any: Any?)
}
