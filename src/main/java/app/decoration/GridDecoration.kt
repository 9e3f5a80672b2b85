package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing of the note grid: every item gets the four spacings; the items of the last row also
 * get the bottom inset set by [update] (room for the floating button). [itemCount] gives the
 * adapter's current size. A [ListDecoration], so either can stand in one field.
 */
class GridDecoration(
    @JvmField val startSpacing: Int,
    @JvmField val topSpacing: Int,
    @JvmField val endSpacing: Int,
    @JvmField val bottomSpacing: Int,
    private val itemCount: () -> Int,
) : ListDecoration(startSpacing, topSpacing, endSpacing, bottomSpacing) {
    fun attachTo(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(this)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spans = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val last = position != RecyclerView.NO_POSITION && position >= itemCount() - spans
        outRect.set(startSpacing, topSpacing, endSpacing, bottomSpacing + if (last) bottomInset else 0)
    }
}
