package canvas

typealias MergedNotesViewModel = app.di.sync.MergedNoteViewModel
typealias BaseLayerGroup = app.di.sync.DrawLayerParentImpl

/** The draw note's sticky layer (pictures are inserted into it). */
typealias CanvasLayer = app.di.sync2.NoteStickyLayer
