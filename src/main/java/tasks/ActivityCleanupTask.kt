package tasks

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The cleanup NoteManagerActivity.onDestroy runs to completion before the session is cleared.
 * The activity's queued tasks are already dropped by then, so nothing else is left to release.
 */
class ActivityCleanupTask(
    private val activity: Activity,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
