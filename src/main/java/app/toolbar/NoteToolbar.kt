package app.toolbar

/** The action bar's overflow menu (l0_2 kind 4). */
typealias NoteToolbar = popup.ActionPopupMenu
