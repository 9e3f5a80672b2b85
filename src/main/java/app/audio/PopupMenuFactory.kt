/*
 * Builds the table popup menu for either columns or rows. Each menu has two items whose actions
 * run table commands on the composer. Each popup is non-focusable and closes on an outside touch,
 * and a dismiss listener tied to the composer is attached with code 0 for columns or 1 for rows.
 */
package app.audio

import android.content.Context
import android.widget.PopupWindow
import app.menu.PopupMenuBuilder
import com.motorola.journal.note.text.composer.EditTextComposer

/**
 * 生成表格列（[index] 为 0）或行操作的弹出菜单。
 */
public final class PopupMenuFactory(
    public final val context: Context,
    public final val composer: EditTextComposer,
    public final val index: Int
) : () -> PopupWindow {
    /**
     * Computed on every access. Each read builds a new PopupWindow, so callers should keep the one
     * they show.
     */
    public final val column: PopupWindow
        get() {
            val column = PopupMenuBuilder(3)
            // Action indices 0 and 1 map to inserting a column to the right and deleting a column.
            column.addItem(0x7f120372, TableMenuAction(composer, 0))
            column.addItem(0x7f120374, TableMenuAction(composer, 1))
            val wrapper: PopupWindow = column.build(context)
            // Not focusable, so focus stays with the editor. Touches outside the popup close it.
            wrapper.setFocusable(false)
            wrapper.setOutsideTouchable(true)
            wrapper.setOnDismissListener(ErrorDialog(composer, 0))
            return wrapper
        }

    public final val row: PopupWindow
        get() {
            val row = PopupMenuBuilder(3)
            // Action indices 2 and 3 map to inserting a row below and deleting a row.
            row.addItem(0x7f120373, TableMenuAction(composer, 2))
            row.addItem(0x7f120375, TableMenuAction(composer, 3))
            val wrapper: PopupWindow = row.build(context)
            wrapper.setFocusable(false)
            wrapper.setOutsideTouchable(true)
            wrapper.setOnDismissListener(ErrorDialog(composer, 1))
            return wrapper
        }

    /**
     * Index 0 returns the column menu. Every other value returns the row menu, built fresh on each
     * call.
     */
    override fun invoke(): PopupWindow =
        when (index) {
            0 ->
                column
            else ->
                row
        }
}
