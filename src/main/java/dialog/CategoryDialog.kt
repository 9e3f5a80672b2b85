package dialog

/** NoteCallbacks kind 3: the home screen's category menu, whose new-category dialog adds through it. */
typealias CategoryDialog = app.category.ui.NoteMenuHelper
