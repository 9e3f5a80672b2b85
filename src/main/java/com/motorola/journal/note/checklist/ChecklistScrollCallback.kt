/*
 * Deferred insert used by addNewTodo once its scroll completes.
 */
package com.motorola.journal.note.checklist

import kotlin.jvm.internal.Ref

class ChecklistScrollCallback(
    private val adapter: ChecklistAdapter,
    private val scrollState: Ref.IntRef,
    private val scrollTime: Long
) : Function0<Unit> {
    override fun invoke() {
        // Reads the boxed index only now, so it sees the value at call time.
        adapter.scrollToItem(scrollState.element, scrollTime)
    }
}
