/*
 * Shows a list of menu items in a popup dropped down from an anchor view. The caller sets items,
 * then show builds a fresh RecyclerView bound to the shared adapter. Tapping an enabled row closes
 * the popup and then opens that item's selection dialog.
 */
package popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.note.bottommenu.MenuSelectableItem
import com.motorola.journal.R

/** The action bar's overflow menu: the items that do not fit the bar, one row each. */
class ActionPopupMenu(private val context: Context) {
    @JvmField
    var items: List<MenuSelectableItem> = emptyList()

    /**
     * The popup is focusable, so it takes key input such as back while it is shown.
     */
    private val window = PopupWindow(context, null, R.attr.popupMenuStyle).apply { isFocusable = true }

    @JvmField
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                View.inflate(parent.context, android.R.layout.simple_list_item_1, null),
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val text = holder.itemView.findViewById<TextView>(android.R.id.text1)
            // A nonzero titleRes is shown in place of the plain label.
            text.text = if (item.titleRes != 0) context.getString(item.titleRes) else item.label
            holder.itemView.isEnabled = item.isEnabled
            holder.itemView.setOnClickListener {
                window.dismiss()
                item.showSelectionDialog(context)
            }
        }
    }

    /** Shows the menu under [anchor]. */
    fun show(anchor: View) {
        // With no items nothing is shown, so an empty popup never opens.
        if (items.isEmpty()) return
        // A new list is made on each show. The adapter reads items when rows are bound, so items
        // set before show appear.
        window.contentView = RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.showAsDropDown(anchor)
    }

    fun dismiss() = window.dismiss()
}
