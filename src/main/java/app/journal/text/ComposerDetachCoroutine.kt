package app.journal.text

import common.CoroutineUtils
import com.bumptech.glide.e_2
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.composerDetachCoroutine() {
  // The composer is detached before e_2.n is called.
  CoroutineUtils.detachComposer(composer)
  e_2.n(50L)
}
