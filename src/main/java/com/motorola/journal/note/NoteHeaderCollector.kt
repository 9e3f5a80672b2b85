/*
 * Emits the view model's header, or, if none is set yet, suspends on onLoadCompleteTasks and emits
 * what it yields.
 */
package com.motorola.journal.note

import kotlinx.coroutines.flow.FlowCollector

internal class NoteHeaderCollector(private val viewModel: NoteViewModel) :
    MutableCollector<Note.Header> {
    override suspend fun invoke(flowCollector: FlowCollector<Note.Header>) {
        val header = viewModel.header ?: viewModel.onLoadCompleteTasks.await()
        flowCollector.emit(header)
    }
}
