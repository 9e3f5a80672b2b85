/*
 * Passes a page of note metadata to the fragment's notes adapter. The call suspends, so it must
 * run inside a coroutine.
 */
package app.notes

import androidx.paging.PagingData
import model.NoteMetadata
import com.motorola.journal.fragment.BaseFragment

class DataRefreshCoroutine(private val fragment: BaseFragment) {
    suspend fun refresh(value: PagingData<NoteMetadata>) {
        val adapter = fragment.notesAdapter
        adapter.submitData(value)
    }
}
