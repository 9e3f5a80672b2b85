package editor

/** A layer that edits the note inside a page: the draw layer base. */
typealias BaseNoteEditor = app.di.sync.DrawLayerBase

typealias PageHost = app.di.sync.DrawLayerParent

typealias NotePage = app.di.sync.DrawLayerParentImpl

/** A layer told of a paper change (CaptureLambda kind 10, posted to every layer of a page). */
typealias EditorNode = com.motorola.journal.note.NoteLayer

/** The paper a layer is told of. */
typealias EditorHost = app.note.background.Paper
