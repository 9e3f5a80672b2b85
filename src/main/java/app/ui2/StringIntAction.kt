package app.ui2

/**
 * Forwards a new name and its number to [action].
 */
class StringIntAction(
    private val action: (String, Int) -> Any?,
    private val kind: Int,
) : (String, Int) -> Unit {
    override fun invoke(newName: String, intValue: Int) {
        // Both branches forward the values unchanged, so kind does not alter behaviour.
        when (kind) {
            0 -> action.invoke(newName, intValue)
            else -> action.invoke(newName, intValue)
        }
    }
}
