package popup

import android.view.View
import android.widget.PopupWindow

/** A view that drops a popup down from an anchor (the notes page's category title, the editor's category spinner). */
interface AnchoredPopupHost {
    fun getAnchor(): View

    fun getPopupWindow(): PopupWindow
}
