package app.note.bottommenu

/** How a bottom tool bar item takes focus when tapped. */
enum class FocusMode {
    Focusable,
    FocusableToggle,
    Clickable;

    companion object {
        /** The doodle editor's name for FocusableToggle: a tap flips the item on and off (the ruler). */
        @JvmField
        val Selectable = FocusableToggle
    }
}
