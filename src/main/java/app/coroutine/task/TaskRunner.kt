package app.coroutine.task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

object TaskRunner {
    /** Runs the block in a child scope and returns when it and its children are done. */
    @JvmStatic
    suspend fun runScoped(block: suspend (CoroutineScope) -> Unit) = coroutineScope { block(this) }
}
