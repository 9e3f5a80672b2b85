package app.journal.text

import common.CoroutineUtils
import kotlinx.coroutines.delay
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.composerDetachCoroutine() {
  // The composer is detached before delay is called.
  CoroutineUtils.detachComposer(composer)
  delay(50L)
}
