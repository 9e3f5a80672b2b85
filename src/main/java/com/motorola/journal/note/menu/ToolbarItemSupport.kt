package com.motorola.journal.note.menu

import app.note.bottommenu.BottomMenuItem
import app.note.bottommenu.ToolbarActions

/** The layout of a tool bar item's highlighted view (0: the default one). */
val ToolbarActions.layoutRes: Int
    get() = (this as BottomMenuItem).layoutRes
