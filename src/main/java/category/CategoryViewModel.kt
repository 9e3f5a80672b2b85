package category

/** The categories' view model (NoteCallbacks kinds 1 and 3, NoteEditCallback kind 1). */
typealias CategoryViewModel = app.di.note.NoteViewModel
