package dialog

/** A shown dialog (MenuSelectableItem's choice dialog, closed by LambdaDispatcher kind 2). */
typealias AlertDialog2 = android.app.Dialog
