/*
 * Builds searchable info for a note. A non-empty title comes first, with the argument 1, followed
 * by any list received on titleChanges after the note is sent on layerChanges.
 */
package com.motorola.journal.note

internal class SearchTitleCoroutine(private val viewModel: NoteViewModel) {

    suspend operator fun invoke(note: BaseNote): List<SearchableInfo> {
        val result = arrayListOf<SearchableInfo>()
        val title = note.header.title
        title?.takeIf { it.isNotEmpty() }?.let {
            result.add(SearchableInfo(it, 1))
        }

        with(viewModel.layerChanges) { send(note) }
        with(viewModel.titleChanges) {
            receive().run {
                this?.let { result.addAll(it) }
            }
        }
        return result
    }
}
