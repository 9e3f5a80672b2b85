package menu

/** CaptureLambda kinds 8 and 11: the tool bar item clicked (MenuItemModel.onItemSelected). */
typealias NavigationEvent = app.note.bottommenu.MenuSelectableItem
