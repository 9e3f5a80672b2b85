/*
 * Counts active notes among the ids through the provider's metadata manager and writes the count
 * into resultRef.
 */
package app.notes.load

import com.motorola.journal.data.provider.NoteMetaDataProvider
import kotlin.jvm.internal.Ref

class NoteCountLoader(
    val resultRef: Ref.IntRef,
    val provider: NoteMetaDataProvider,
    val ids: ArrayList<Long>,
) {
    public suspend fun load() {
        resultRef.element = provider.noteMetaDataManager.countActiveNotes(ids)
    }
}
