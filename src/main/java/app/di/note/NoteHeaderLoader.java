package app.di.note;

import com.motorola.journal.note.Note$Header;

import com.motorola.journal.note.NoteContent;

/**
 * Adds lifecycle-scoped loading to NoteRepository; each call takes a continuation last.
 */
public interface NoteHeaderLoader extends NoteRepository {
    Object loadHeader(Note$Header header, androidx.lifecycle.b0_2 lifecycleOwner, w6.e_2 continuation);

    Object loadNote(NoteContent note, androidx.lifecycle.b0_2 lifecycleOwner, w6.e_2 continuation);
}
