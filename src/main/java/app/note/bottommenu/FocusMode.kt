package app.note.bottommenu

/** How a bottom tool bar item takes focus when tapped. */
enum class FocusMode {
    Focusable,
    FocusableToggle,
    Selectable,
    Clickable,
}
