/*
 * A coroutine body that suspends until the channel yields its next element, then returns it.
 */
package app.audio

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.CoroutineScope

/**
 * 从 [repository] 取得下一个结果并返回的协程。
 */
internal class RepositorySyncTask(
    private final val repository: ReceiveChannel<*>
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // If the channel is closed, receive throws. Cancellation while waiting also ends this
        // call.
        return repository.receive()
    }
}
