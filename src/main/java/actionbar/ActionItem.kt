package actionbar

import app.note.bottommenu.LockPolicy
import app.note.bottommenu.MenuItemModel
import app.note.bottommenu.MenuSelectableItem

/** An action-bar item as TodoDetailActivity names it: an icon, its key and the click. */
fun ActionItem(
    iconRes: Int = 0,
    tag: String = "",
    onClick: ((MenuSelectableItem) -> Unit)? = null,
): MenuItemModel = MenuItemModel(0, iconRes, 0, 0, 0, 0, LockPolicy.Never, tag, onClick, 48)
