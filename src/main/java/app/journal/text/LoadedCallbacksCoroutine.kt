/*
 * After a 50 ms pause, raises pendingFocusRefresh and runs each queued loaded callback in order,
 * logging each one.
 */
package app.journal.text

import android.util.Log
import app.journal.util.LogTags
import kotlinx.coroutines.delay
import com.motorola.journal.note.text.TextNoteActivity

// Runs the callbacks queued until the note was loaded, then clears the queue.
public suspend fun TextNoteActivity.loadedCallbacksCoroutine() {
  delay(50L)

  pendingFocusRefresh.set(true)
  // The queue must be non-null here, or the !! throws.
  val callbacks = loadedCallbacks!!
  val iterator: MutableIterator<suspend () -> Unit> = callbacks.iterator()
  while (iterator.hasNext()) {
    val r: suspend () -> Unit = iterator.next()
    r.invoke()
    Log.d(LogTags.callerTag(), "LAT: doOnLoaded $r")
  }
  // The queue is cleared only after every callback has completed, since each one is awaited in
  // turn.
  callbacks.clear()
}

class LoadedCallbacksCoroutine(private val activity: TextNoteActivity) {
    suspend fun run() = activity.loadedCallbacksCoroutine()
}
