/*
 * Waits two seconds after being started in a coroutine scope, logs, and then unbinds the helper's
 * saving service connection, swallowing any exception the unbind throws.
 */
package com.motorola.journal.note

import android.content.Context
import app.journal.util.JournalLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class DelayedUnbindCoroutine(private val context: Context, private val helper: SavingServiceHelper) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        delay(2 * 1000L)
        JournalLog.logDebugWithTag("NoteSavingServiceHelper", "unbindService")
        // runCatching stops an unbind failure, such as a connection that is not bound, from
        // reaching the scope.
        runCatching {
            // Unbind only while the surrounding job (if any) is still active
            if (coroutineScope.coroutineContext[Job]?.isActive != false) {
                context.unbindService(helper.connection)
            }
        }
    }
}
