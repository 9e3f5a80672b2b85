package drawlayer

/** A layer that puts items on the editor's bottom tool bar. */
interface ToolbarItemProvider {
    val toolbarItems: List<Any?>
}
