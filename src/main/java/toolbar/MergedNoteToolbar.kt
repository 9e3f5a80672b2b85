package toolbar

import app.note.bottommenu.LockPolicy
import app.note.bottommenu.MenuItemModel

/* The merged note's text layer toolbar names. */

typealias EditMode = app.note.bottommenu.RenderMode

typealias ItemBehavior = app.note.bottommenu.FocusMode

typealias ShowMode = LockPolicy

/** A top toolbar button (undo, redo): a MenuItemModel with every argument given. */
fun ToolbarButton(
    titleRes: Int,
    iconRes: Int,
    order: Int,
    textRes: Int,
    priority: Int,
    maxCount: Int,
    showMode: LockPolicy,
    description: String,
    onClick: (Any?) -> Unit,
) = MenuItemModel(titleRes, iconRes, textRes, order, priority, maxCount, showMode, description, onClick, 0)
