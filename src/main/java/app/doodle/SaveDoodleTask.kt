package app.doodle

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Saves the doodle into the note when the screen stops. */
class SaveDoodleJob(private val layer: LocalDoodleLayer, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = layer.saveDoodleJob()
}
