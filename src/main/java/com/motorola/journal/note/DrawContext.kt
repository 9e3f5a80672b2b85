package com.motorola.journal.note

/** What the layers draw for: the screen, the saved thumbnail, or a shared picture. */
enum class DrawContext {
    Draw,
    Thumbnail,
    ShareImage,
}
