/*
 * A coroutine body that passes one string to the repository's send.
 */
package app.audio

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CoroutineScope

/**
 * 将字符串数据发送给 [repository] 的协程。
 */
internal class DataSubmitTask(
    private final val repository: NoteRepository,
    private final val data: String
) : suspend (CoroutineScope) -> Unit {
    constructor(repository: NoteRepository, data: String, completion: kotlin.coroutines.Continuation<*>?) : this(repository, data)

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for as long as send does. Any exception from send ends this coroutine.
        repository.send(data)
    }
}
