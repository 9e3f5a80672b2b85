package app.journal.text

import kotlinx.coroutines.delay
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.backPressDelayCoroutine() {
  delay(3_000L)
  // onBackPressed runs only after delay(3_000L) returns.
  this@backPressDelayCoroutine.onBackPressed()
}
