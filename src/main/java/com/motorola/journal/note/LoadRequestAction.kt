package com.motorola.journal.note

/** A load request: the view model's note is loaded from the intent the screen was opened with. */
internal class LoadRequestAction(private val viewModel: NoteViewModel) : suspend (Unit) -> Unit {
    override suspend fun invoke(request: Unit) {
        val intent = viewModel.navigationIntent.value ?: return
        NoteChannelCollector(viewModel).invoke(intent)
    }
}
