/*
 * Suspends on fetcher.updateAllPartialSavedToSaved(); a null fetcher does nothing.
 */
package app.di.note

import app.async.NoteMetaDataManager

class CountFetchCoroutine(
    private val fetcher: NoteMetaDataManager?,
) {
    suspend operator fun invoke() {
        fetcher?.updateAllPartialSavedToSaved()
    }
}
