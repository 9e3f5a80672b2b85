package sticker

/** The picture panel that inserts picked pictures (NoteCallbacks kind 5). */
typealias StickyImagePlugin = app.note.bottommenu.ScanSourceBase
