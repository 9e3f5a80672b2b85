package menu

/* The text note's names for the bottom tool bar and its items. */

typealias BottomMenu = app.note.bottommenu.MenuCallbacks

typealias ItemMode = app.note.bottommenu.RenderMode

typealias ItemState = app.note.bottommenu.FocusMode

typealias ToolBar = app.note.bottommenu.ListMenuView

typealias ToolBarItem = app.note.bottommenu.BottomMenuItem
