package controls

import android.view.View
import com.motorola.journal.note.sticky.text.TextStickyElement
import com.motorola.journal.note.sticky.text.TextStyleTool

/**
 * Clicks on the text sticky's style panel: kinds 0, 1 and 2 switch bold, italic and underline
 * (the button is highlighted while on) and apply the style to the sticky; kind 3 opens the
 * sticky's text in the editor.
 */
class ToolClickListener(private val tool: TextStyleTool, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val style = tool.style
        val on = when (kind) {
            0 -> { style.bold = !style.bold; style.bold }
            1 -> { style.italic = !style.italic; style.italic }
            2 -> { style.underline = !style.underline; style.underline }
            else -> {
                (tool.owner as TextStickyElement?)?.rotate(0)
                return
            }
        }
        TextStyleTool.setSelectedBackground(v, on)
        tool.applyStyle()
    }
}
