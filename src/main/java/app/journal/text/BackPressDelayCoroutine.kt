package app.journal.text

import com.bumptech.glide.e_2
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.backPressDelayCoroutine() {
  e_2.n(3_000L)
  // onBackPressed runs only after e_2.n(3_000L) returns.
  this@backPressDelayCoroutine.onBackPressed()
}
