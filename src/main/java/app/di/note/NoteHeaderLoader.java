/*
 * Adds two suspending loaders to the note repository operations: one for a note header and one for
 * note content. Each loader takes a saved-state handle and a continuation.
 */
package app.di.note;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.journal.note.Note;

import com.motorola.journal.note.NoteContent;
import kotlin.coroutines.Continuation;

public interface NoteHeaderLoader extends NoteRepository {
    Object loadHeader(Note.Header header, SavedStateHandle lifecycleOwner, Continuation continuation);

    Object loadNote(NoteContent note, SavedStateHandle lifecycleOwner, Continuation continuation);
}
