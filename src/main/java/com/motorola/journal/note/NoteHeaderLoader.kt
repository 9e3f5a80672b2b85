package com.motorola.journal.note

/** Reads a note's content for its header: the saved note file's data, or a new empty note. */
object NoteHeaderLoader {
    fun loadNote(header: Note.Header): NoteContent =
        (if (header.realPath != null) header.parse<NoteContent>() else null) ?: header.create()
}
