package listeners

import android.view.View
import app.note.bottommenu.MenuSelectableItem

/** An action bar item's button (kind 5): the item is chosen (or its choices offered). */
class ItemClickListener(
    private val owner: Any,
    private val kind: Int,
    private val item: MenuSelectableItem,
) : View.OnClickListener {
    override fun onClick(view: View) {
        item.showSelectionDialog(view.context)
    }
}
