package app.note.bottommenu

/** The editing mode a tool belongs to: ink (DRAW) or text (WRITE). */
enum class RenderMode {
    DRAW,
    WRITE,
}
