package app.journal.text

import common.CoroutineUtils
import kotlinx.coroutines.delay
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.composerDetachCoroutine() {
  // The composer is detached before delay is called.
  CoroutineUtils.detachComposer(composer)
  delay(50L)
}

/** The same detach as a block to launch. */
class ComposerDetachCoroutine(
    private val activity: TextNoteActivity,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.composerDetachCoroutine()
}
