package drawing

/** A draw note's view model (its state: the note recorder settings). */
typealias DrawingController = app.di.sync.DrawNoteViewModel
