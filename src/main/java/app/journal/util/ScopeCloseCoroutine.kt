/*
 * Suspends for three seconds, then checks that the holder's scope exists and is not yet closed. If
 * so, it runs a LambdaDispatcher action on the scope while holding the scope's lock. Finally it
 * clears the holder's scope.
 */
package app.journal.util

import app.ui3.LambdaDispatcher
import kotlinx.coroutines.delay

suspend fun closeScope(holder: ScopeHolder) {
    // If the coroutine is cancelled during this wait, delay throws, and the scope is neither
    // touched nor cleared.
    delay(3000L)
    JournalLog.logDebug("Closing scope: " + holder.scope + " for " + holder.label)
    val scope = holder.scope
    if (scope != null && !scope.closed) {
        val closeAction = LambdaDispatcher(17, scope)
        synchronized(scope) {
            closeAction.invoke()
        }
    }
    holder.scope = null
}
