package app.journal.text

import kotlinx.coroutines.delay
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.delayCoroutine() {
  // The only step is delay with 500L; no state is touched.
  delay(500L)
}

/** The same pause as a block to launch (kind 2: before the image viewer opens). */
class DelayCoroutine(
    private val kind: Int,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = delay(500L)
}
