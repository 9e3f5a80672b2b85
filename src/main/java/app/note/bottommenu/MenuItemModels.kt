package app.note.bottommenu

// The editors build MenuItemModel with named arguments; these hand them to its constructor
// (titleRes, textRes, iconRes, order, priority, maxCount, lockPolicy, description, onClick, defaults);
// the icon goes second (textRes), which the header draws (getExtraFlags), as NoteActionBar's "more" passes it.

fun MenuItemModel(
    titleRes: Int = 0,
    iconRes: Int = 0,
    position: Int = 0,
    showAsAction: Int = 0,
    lockMode: LockPolicy = LockPolicy.Never,
    key: String = "",
    onClick: ((MenuSelectableItem) -> Unit)? = null,
): MenuItemModel = MenuItemModel(titleRes, iconRes, showAsAction, position, 0, 0, lockMode, key, onClick, 48)

fun MenuItemModel(
    titleResId: Int = 0,
    drawableId: Int = 0,
    order: Int = 0,
    type: LockPolicy = LockPolicy.Never,
    id: String = "",
    callback: ((MenuSelectableItem) -> Unit)? = null,
): MenuItemModel = MenuItemModel(titleResId, drawableId, 0, order, 0, 0, type, id, callback, 48)

fun MenuItemModel(
    titleResId: Int = 0,
    iconResId: Int = 0,
    menuItemIndex: Int = 0,
    groupId: Int = 0,
    order: Int = 0,
    showAsAction: Int = 0,
    description: String = "",
    clickHandler: ((MenuSelectableItem) -> Unit)? = null,
): MenuItemModel = MenuItemModel(titleResId, iconResId, showAsAction, menuItemIndex, 0, 0, LockPolicy.Never, description, clickHandler, 48)

fun MenuItemModel(
    icon: Int = 0,
    onSelected: ((MenuSelectableItem) -> Unit)? = null,
    noRepeat: Boolean = false,
    lockPolicy: LockPolicy = LockPolicy.Never,
    description: String = "",
): MenuItemModel = MenuItemModel(0, icon, 0, 0, 0, 0, lockPolicy, description, onSelected, 49)

fun MenuItemModel(
    titleRes: Int,
    showActivatedIndicator: Boolean,
    onClick: (MenuSelectableItem) -> Unit,
): MenuItemModel = MenuItemModel(titleRes, if (showActivatedIndicator) 1 else 0, 0, 0, 0, 0, LockPolicy.Never, "", onClick, 60)
