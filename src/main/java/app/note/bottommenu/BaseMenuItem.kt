package app.note.bottommenu

/** A bottom tool bar item (the tool bar's click handler's name). */
typealias BaseMenuItem = BottomMenuItem
