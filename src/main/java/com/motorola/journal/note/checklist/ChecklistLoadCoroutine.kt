/*
 * Runs as a suspend block that calls sync on the adapter's reminder manager.
 */
package com.motorola.journal.note.checklist

import kotlinx.coroutines.CoroutineScope

class ChecklistLoadCoroutine(
    private val adapter: ChecklistAdapter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adapter.autoSaver.sync()
    }
}
