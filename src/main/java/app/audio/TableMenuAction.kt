/*
 * Runs one table edit command on the composer, chosen by a fixed index, then closes the popup it
 * came from.
 */
package app.audio

import android.widget.PopupWindow
import com.motorola.journal.note.text.composer.EditTextComposer

/**
 * 表格弹出菜单项：按 [index] 对 [composer] 执行插入/删除行列命令后关闭弹窗。
 */
public final class TableMenuAction(
    private val composer: EditTextComposer,
    private val index: Int
) : (PopupWindow) -> Unit {
    override fun invoke(window: PopupWindow) {
        // 0 inserts a column to the right, 1 deletes a column, 2 inserts a row below, and any
        // other value deletes a row.
        when (index) {
            0 -> {
                composer.execCommand("insertColumnRight")
                // Every branch dismisses the window after the command, so a menu item closes its
                // popup once used.
                window.dismiss()
            }
            1 -> {
                composer.execCommand("deleteColumn")
                window.dismiss()
            }
            2 -> {
                composer.execCommand("insertRowBelow")
                window.dismiss()
            }
            else -> {
                // The fallback branch also catches unexpected indices such as 3 or -1.
                composer.execCommand("deleteRow")
                window.dismiss()
            }
        }
    }
}
