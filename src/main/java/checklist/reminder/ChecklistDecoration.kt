package checklist.reminder

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.motorola.journal.note.checklist.ChecklistAdapter

/** Draws the line over the row of the checked todos (the anchor 996), in the theme's divider colour. */
class ChecklistDecoration(val adapter: ChecklistAdapter) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = ThemeColorProvider(this@ChecklistDecoration, 1).themeColor() }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (child in parent.children) {
            if (parent.getChildItemId(child) == 996L) {
                canvas.drawRect(child.left.toFloat(), child.top - 2f, child.right.toFloat(), child.top.toFloat(), paint)
            }
        }
    }
}
