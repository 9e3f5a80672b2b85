package menu

typealias MenuItem = app.note.bottommenu.MenuSelectableItem

typealias MenuItemBase = app.note.bottommenu.BottomMenuItemBase

typealias MenuState = app.note.bottommenu.MenuItemListener

/** A capture source of the bottom menu's picture panel (CaptureLambda kind 15). */
typealias MenuEntry = app.note.bottommenu.ResendCallback

/** The picture panel that offers the capture sources (CaptureLambda kind 15). */
typealias MenuPopup = app.note.bottommenu.ScanSourceBase
