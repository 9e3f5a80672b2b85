package app.audio

import app.di.note.NoteRepository
import kotlinx.coroutines.CoroutineScope

/**
 * 将字符串数据发送给 [repository] 的协程。
 */
internal class DataSubmitTask(
    private final val repository: NoteRepository,
    private final val data: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The string is fixed at construction and sent as-is.
        repository.send(data)
    }
}
