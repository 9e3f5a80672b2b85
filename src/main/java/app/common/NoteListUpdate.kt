package app.common

/** The share job launched for a note's file list; held by [app.di.note.ShareInitializer]. */
typealias NoteListUpdate = app.di.note.ShareInitializer
