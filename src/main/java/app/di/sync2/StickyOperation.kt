package app.di.sync2

/** A change to the sticky named by targetId; reverseApplyTo is used on the undo path. */
interface StickyOperation<T : Sticky> {
    val targetId: Long

    fun applyTo(target: T, stickies: MutableList<T>)

    fun onApplyTo(target: T): Boolean

    fun onReverseApplyTo(target: T): Boolean

    fun reverseApplyTo(target: T, stickies: MutableList<T>)
}
