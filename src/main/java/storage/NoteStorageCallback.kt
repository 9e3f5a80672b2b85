package storage

import androidx.lifecycle.SavedStateHandle
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteContent
import java.io.File

/** The storage steps a note view model takes part in, around loading and saving its note. */
interface NoteStorageCallback {
    suspend fun restoreHeader(header: Note.Header, savedStateHandle: SavedStateHandle)

    suspend fun loadPreview(note: NoteContent): Any?

    suspend fun getPageSize(note: NoteContent, file: File): Any

    suspend fun saveToFile(note: NoteContent, file: File)

    suspend fun onSaved(note: NoteContent)

    suspend fun restoreNote(note: NoteContent, savedStateHandle: SavedStateHandle)

    suspend fun findSource(note: NoteContent): Any?

    suspend fun onDeleted(note: NoteContent)

    /** Runs first when the note is saved. */
    suspend fun archiveNote(content: NoteContent?) {}
}
