package com.motorola.journal.note.checklist

import com.motorola.journal.note.NoteContent

/** The checklist view model's part of a note load. */
interface ChecklistModel {
    suspend fun loadNote(note: NoteContent)
}
