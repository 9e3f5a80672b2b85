/*
 * Saves the note with exiting cleared, unlike the auto-save path, which sets it before the same
 * saveNote3 call.
 */
package app.journal.text

import android.util.Log
import app.journal.util.LogTags
import com.motorola.journal.note.text.TextNote
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.saveDoneCoroutine() {
  exiting = false

  Log.d(LogTags.callerTag(), "PA Note Done & SaveCompleted")
  saveNote3(note as TextNote)
}
