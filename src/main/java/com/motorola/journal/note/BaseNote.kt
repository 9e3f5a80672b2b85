package com.motorola.journal.note

/** The note content under the names the editors use for it. */
typealias BaseNote = NoteContent

typealias NoteModel = NoteContent

typealias ServiceStopper = SavingServiceHelper

typealias NoteLoadConsumer = NoteLoadCoroutine

typealias NoteRemover = NoteCallback

typealias TitleBar = NoteHeaderController

typealias NoteSegment = Recyclable

typealias NoteView = NoteContainer

typealias Recordable = NoteRecordable

typealias RecordingHost = NoteRecorder

typealias UndoRecorder = NoteRecorder

typealias DefaultNoteRecorder = NoteRecorder
