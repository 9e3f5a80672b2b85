/*
 * Collects (title resource, action) pairs with addItem, then turns them into a vertical list
 * inside a wrap-content PopupWindow with build. Rows appear in the order they were added.
 */
package app.menu

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** A small popup menu: one text row per item; a tap hands the popup to the item's action. */
class PopupMenuBuilder(private val capacity: Int) {
    /**
     * capacity only presizes the list; more items can still be added.
     */
    private val items = ArrayList<Pair<Int, (PopupWindow) -> Unit>>(capacity)

    fun addItem(titleRes: Int, action: (PopupWindow) -> Unit) {
        items.add(titleRes to action)
    }

    fun build(context: Context): PopupWindow {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 12 dp in pixels; for example, density 2.75 gives 33.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        for ((titleRes, action) in items) {
            list.addView(TextView(context).apply {
                setText(titleRes)
                setPadding(padding, padding, padding, padding)
                // The action receives the popup so that it can dismiss it; a tap does not dismiss
                // anything by itself.
                setOnClickListener { action(popup) }
            })
        }
        return popup
    }
}
