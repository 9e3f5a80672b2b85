package com.motorola.journal.note

import kotlinx.coroutines.flow.FlowCollector

class NoteFlowCollector(
    private val viewModel: NoteViewModel
) {

    // Emits the loaded note, waiting for loading to finish if it is not there yet.
    suspend fun collect(collector: FlowCollector<BaseNote>) {
        viewModel.note?.let {
            collector.emit(it)
            return
        }
        val first = viewModel.noteDeferred.await()
        collector.emit(first)
    }
}
