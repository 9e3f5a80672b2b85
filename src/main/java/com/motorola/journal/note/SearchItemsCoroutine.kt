/*
 * Collects searchable items for a note by sending it on contentChanges and adding whatever list
 * strokeRequests returns; a null reply yields an empty list.
 */
package com.motorola.journal.note

internal class SearchItemsCoroutine(private val viewModel: NoteViewModel) {

    suspend operator fun invoke(note: BaseNote): List<Searchable> {
        val result = arrayListOf<Searchable>()

        with(viewModel.contentChanges) { send(note) }
        with(viewModel.strokeRequests) {
            receive().run {
                this?.let { result.addAll(it) }
            }
        }
        return result
    }
}
