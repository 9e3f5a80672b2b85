package app.journal.text

import app.note.bottommenu.MenuSelectableItem

/** TextNoteCallback switches its undo/redo items by the setter's name. */
internal fun MenuSelectableItem.setEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/** FontSizeListener reads the merged-note text layer's composer under this name. */
internal val app.audio.AudioRecordingController.composer get() = getEditComposer()
