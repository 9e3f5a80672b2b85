package ai.recognition

import model.NoteMetadata

/*
 * A note as the PKB sync sees it (a journal entry).
 */

/** The journal's media: 2 audio, 1 image, 0 none (has_mime_types). */
val NoteMetadata.type: Int
    get() = hasMimeTypes

val NoteMetadata.description: String?
    get() = text

val NoteMetadata.date: Long
    get() = dateCreated

/** What the PKB entry points back to: the note's file. */
val NoteMetadata.uriString: String?
    get() = fileName

/** The note's row id as text, to mark the note done once its PKB entries are removed. */
val NoteMetadata.key: String
    get() = id.toString()

val NoteMetadata.searchableInfoJson: String?
    get() = searchExtra
