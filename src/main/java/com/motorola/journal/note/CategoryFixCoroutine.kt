/*
 * Handles the save step for a note: sets the view model to SAVING and moves the view model's
 * current note to category -99 when its category is missing. It then persists the given note and
 * hands it over on editEvents.
 */
package com.motorola.journal.note

internal class CategoryFixCoroutine(private val viewModel: NoteViewModel) {
    suspend operator fun invoke(note: BaseNote): Unit = with(viewModel) {
        noteState = LoadState.SAVING
        // Move the note to the fallback category (-99) when its category no longer exists
        viewModel.note?.header?.let { header ->
            if (header.categoryId.let { id -> stateScope.value.findCategory(id) == null }) {
                viewModel.note?.header?.let { currentHeader ->
                    viewModel.note?.header?.categoryId = -99L
                    currentHeader.categoryName = stateScope.value.findCategory(-99L)?.name
                    currentHeader.categoryColor = stateScope.value.findCategory(-99L)?.color ?: 0
                }
            }
        }
        with(note) { persistNote(note) }
        with(editEvents) { send(note) }
        // Waits for one reply on undoRequests before returning, so the caller does not resume
        // until that reply arrives.
        with(undoRequests) { receive() }
    }
}
