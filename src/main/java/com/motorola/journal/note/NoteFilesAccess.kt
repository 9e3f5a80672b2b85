package com.motorola.journal.note

/** The note-file helpers of NoteFiles.kt under the names TextNoteActivity calls them by. */
object NoteFiles {
    @JvmStatic
    fun resolveNotePath(header: Note.Header, relativePath: String): String = header.resolvePath(relativePath)

    @JvmStatic
    fun resolveAudioPath(note: BaseNote, relativePath: String): String? = note.resolveNotePath(relativePath)

    @JvmStatic
    fun setPreviewText(header: Note.Header, text: String?) = header.putNoteText(text)

    /** The note's extracted working copy is released (f0_2 kind 13, discarding a note). */
    @JvmStatic
    fun release(header: Note.Header) = header.deleteExtractedDir()

    /** A file of the note's extracted directory. */
    @JvmStatic
    fun getFilePath(note: BaseNote, relativePath: String): String = note.resolveNotePath(relativePath)

    /** Drops the note's extracted files (a discarded note). */
    @JvmStatic
    fun release(header: Note.Header) = header.deleteExtractedDir()
}
