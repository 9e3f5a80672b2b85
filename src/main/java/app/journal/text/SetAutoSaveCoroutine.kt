/*
 * Marks the activity as exiting, then saves the current note through saveNote3.
 */
package app.journal.text

import com.motorola.journal.note.text.TextNote
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.setAutoSaveCoroutine() {
  exiting = true

  saveNote3(note as TextNote)
}
