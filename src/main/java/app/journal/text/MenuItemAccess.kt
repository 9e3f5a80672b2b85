package app.journal.text

import app.note.bottommenu.MenuSelectableItem

/** TextNoteCallback switches its undo/redo items by the setter's name. */
internal fun MenuSelectableItem.setEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/** FontSizeListener reads the merged-note text layer's composer under this name. */
internal val app.audio.AudioRecordingController.composer get() = getEditComposer()

/** TextNoteCallback sets the table picker's listener by the setter's name. */
internal fun com.motorola.journal.note.text.TablePicker.setOnSelectionChangeListener(listener: (Int, Int) -> Unit) {
    onSelectionChangeListener = listener
}
