package app.note.bottommenu

/** A bottom tool bar cell's item (MultiViewAdapter kind 3). */
typealias ToolbarMenuItem = BottomMenuItem
