package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Margins of the note list rows; the last row also gets the bottom inset set by [update].
 */
open class ListDecoration(
    @JvmField val startMargin: Int,
    @JvmField val topMargin: Int,
    @JvmField val endMargin: Int,
    @JvmField val bottomMargin: Int,
) : RecyclerView.ItemDecoration() {
    @JvmField
    var bottomInset = 0

    fun update(inset: Int) {
        bottomInset = inset
    }

    /** The search screen's name for [update]. */
    fun setSpacing(inset: Int) = update(inset)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = position != RecyclerView.NO_POSITION && position == (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(startMargin, topMargin, endMargin, bottomMargin + if (last) bottomInset else 0)
    }
}
