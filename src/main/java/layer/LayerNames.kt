package layer

/* The merged note's text layer names for its parent page and the note's view model. */

typealias LayerParent = app.di.sync.DrawLayerParent

typealias NoteViewModel = com.motorola.journal.note.NoteViewModel
