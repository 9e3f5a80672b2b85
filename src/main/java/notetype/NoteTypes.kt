package notetype

import com.motorola.journal.note.NoteType

/**
 * The note type stored as a number in note_metadata.note_type (the ordinal NoteUtils.toNoteEntity
 * writes); a number outside the types falls back to DRAW, as NoteTypeGsonAdapter does.
 */
fun Int.toNoteType(): NoteType = NoteType.values().getOrElse(this) { NoteType.DRAW }
