/*
 * Writes the metadata manager's count of active notes among the ids into resultRef, overwriting
 * any earlier value.
 */
package app.notes.load

import com.motorola.journal.data.provider.NoteMetaDataProvider
import kotlin.jvm.internal.Ref

class NoteTotalLoader(
    val resultRef: Ref.IntRef,
    val provider: NoteMetaDataProvider,
    val ids: ArrayList<Long>,
) {
    public suspend fun load() {
        resultRef.element = provider.noteMetaDataManager.countActiveNotes(ids)
    }
}
