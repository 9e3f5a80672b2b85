package app.journal.text

import android.util.Log
import app.journal.util.LogTags
import kotlinx.coroutines.delay
import com.motorola.journal.note.text.TextNoteActivity

public suspend fun TextNoteActivity.permissionDeniedExitCoroutine() {
  // exit Pay Attention workflow if permission are not granted
  delay(3_000L)
  Log.d(LogTags.callerTag(), "Pay Attention usecase - record permission not granted. Exit")
  // Leaves by the same back-press path a user would take.
  this@permissionDeniedExitCoroutine.onBackPressed()
}

/** The same exit as a block to launch. */
class PermissionDeniedExitCoroutine(
    private val activity: TextNoteActivity,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.permissionDeniedExitCoroutine()
}
