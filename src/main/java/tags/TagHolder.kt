package tags

/** The listeners a view keeps under one tag. */
class TagHolder {
    val items = ArrayList<Any>()
}
