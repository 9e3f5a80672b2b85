/*
 * Registers a completion callback on the parent job for this scope, then runs the block in that
 * scope.
 */
package app.flow2

import kotlinx.coroutines.Job

class ScopedJobAction(
    private val parentJob: Job,
    private val block: suspend ChannelScope.() -> Unit,
) {
    suspend operator fun invoke(scope: ChannelScope) {
        parentJob.invokeOnCompletion(CompletionCallback(2, scope))
        scope.block()
    }
}
