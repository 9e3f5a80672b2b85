/*
 * Declares suspending note operations: archive, delete, restore, update, and export to or import
 * from a file. Each takes a continuation last and returns Object, as suspending functions do on
 * the JVM.
 */
package app.di.note;

import java.io.File;

import com.motorola.journal.note.NoteContent;
import kotlin.coroutines.Continuation;

public interface NoteRepository {
    Object archiveNote(NoteContent note, Continuation continuation);

    Object deleteNote(NoteContent note, Continuation continuation);

    Object exportNoteToFile(NoteContent note, File file, Continuation continuation);

    Object importNoteFromFile(NoteContent note, File file, Continuation continuation);

    Object restoreNote(NoteContent note, Continuation continuation);

    Object updateNote(NoteContent note, Continuation continuation);
}
