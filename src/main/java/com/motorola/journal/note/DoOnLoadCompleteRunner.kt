/*
 * Runs every task queued on the owner for load completion, clears the queue, then dispatches a
 * SyncMode whose flag is true when the owner's load count is at most one.
 */
package com.motorola.journal.note

import common.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

class DoOnLoadCompleteRunner(private val owner: NoteLayerGroup) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (task in owner.doOnLoadCompleteTasks) {
            task()
        }
        owner.doOnLoadCompleteTasks.clear()
        val loadCount = owner.loadCount
        loadCount.get()
        CoroutineUtils.dispatch(owner, SyncMode(loadCount.get() <= 1)) // done loading
    }
}
