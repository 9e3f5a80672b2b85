package com.motorola.journal.note

import kotlinx.coroutines.flow.FlowCollector

/** Emits the note once it is loaded. */
internal class LoadStateBlock(private val viewModel: NoteViewModel) : suspend (FlowCollector<NoteContent>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NoteContent>) {
        NoteFlowCollector(viewModel).collect(collector)
    }
}

/** Emits the header once it is known. */
internal class LoadStateListenerBlock(private val viewModel: NoteViewModel) : suspend (FlowCollector<Note.Header>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Note.Header>) {
        NoteHeaderCollector(viewModel).invoke(collector)
    }
}

/** Runs the action when the awaited value arrives. */
internal class RunAfterLoadAction(private val action: () -> Any?) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        action()
    }
}
