package model

/** NoteEditCallback kind 1: the category renamed in the category manager. */
typealias CategoryItem = app.accountutil.Category
