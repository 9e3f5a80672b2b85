package app.journal.text

import com.bumptech.glide.e_2
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.delayCoroutine() {
  // The only step is e_2.n with 500L; no state is touched.
  e_2.n(500L)
}
