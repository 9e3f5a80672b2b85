package com.motorola.journal.note

import java.io.File

/* The AI insight note's names for the note file helpers of NoteFiles.kt. */

/** The note's text shown in the list (the header extra). */
fun addNoteTextExtra(header: Note.Header, text: String?) = header.putNoteText(text)

fun Note.Header.createUniqueFile(dir: File): File = createUniqueFile(this, dir)

/** The summary insert (NoteEditCallback) titles the note and keeps the summary in its header. */
fun Note.Header.setTitle(value: String?) {
    title = value
}

fun Note.Header.setSummary(value: String?) {
    summary = value
}
