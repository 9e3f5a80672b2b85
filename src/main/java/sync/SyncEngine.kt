package sync

/** The draw note's engine (DrawNoteViewModel): the stylus manager, active (palm rejection) while the note is started. */
typealias SyncEngine = app.di.ai2.StylusManager
