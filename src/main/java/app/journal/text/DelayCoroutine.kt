package app.journal.text

import kotlinx.coroutines.delay
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.delayCoroutine() {
  // The only step is delay with 500L; no state is touched.
  delay(500L)
}
