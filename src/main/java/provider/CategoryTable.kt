package provider

/** NoteEditCallback kind 1: the category rows of the group provider. */
typealias CategoryTable = app.ui2.CategoryContract
