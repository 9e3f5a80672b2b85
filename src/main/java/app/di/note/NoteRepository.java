package app.di.note;

import java.io.File;

import com.motorola.journal.note.NoteContent;

/**
 * Every operation takes a continuation last and returns Object, so it may suspend before producing
 * its result.
 */
public interface NoteRepository {
    Object archiveNote(NoteContent note, w6.e_2 continuation);

    Object deleteNote(NoteContent note, w6.e_2 continuation);

    Object exportNoteToFile(NoteContent note, File file, w6.e_2 continuation);

    Object importNoteFromFile(NoteContent note, File file, w6.e_2 continuation);

    Object restoreNote(NoteContent note, w6.e_2 continuation);

    Object updateNote(NoteContent note, w6.e_2 continuation);
}
