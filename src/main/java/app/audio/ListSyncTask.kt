/*
 * A coroutine body that passes the captured list to the repository's send in a single call.
 */
package app.audio

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CoroutineScope

/**
 * 将列表发送给 [repository] 的协程。
 */
internal class ListSyncTask(
    private final val repository: NoteRepository,
    private final val items: List<*>
) : suspend (CoroutineScope) -> Unit {
    constructor(repository: NoteRepository, items: List<*>, completion: kotlin.coroutines.Continuation<*>?) : this(repository, items)

    override suspend fun invoke(scope: CoroutineScope) {
        // The list is sent as one object, not element by element. This suspends as long as send
        // does.
        repository.send(items)
    }
}
