package app.flow2

import app.journal.text.StyleMenuItem
import com.motorola.journal.note.text.composer.EditTextComposer

/* NoteEditCallback's text colour kinds read and write these under their accessor names. */

internal fun EditTextComposer.setTextColor(color: Int) {
    textColor = color
}

internal fun EditTextComposer.getTextColor(): Int = textColor

/** The text style panel's selected colour. */
internal var StyleMenuItem.color: Int
    get() = paletteIndex
    set(value) {
        paletteIndex = value
    }
