package widget

import android.widget.PopupWindow

/** An item of a popup menu: what it does, given the popup it sits in (ClickHandler kind 11). */
class PopupMenuItem(@JvmField val action: (PopupWindow) -> Unit)
