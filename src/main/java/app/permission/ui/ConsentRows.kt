package app.permission.ui

import java.util.function.Consumer
import java.util.function.ToIntFunction

/* The consent dialogs' lists: entries (code -> string resource) in code order, one row each. */

typealias PermissionSummaryDialog = NoticeDialog

/** Orders the entries by their code (kinds 0 and 3). */
class SortKeyFunction(private val kind: Int) : ToIntFunction<Map.Entry<Int, Int>> {
    override fun applyAsInt(entry: Map.Entry<Int, Int>): Int = entry.key
}

/** Adds the entry's text as a row of the notice dialog (kind 0). */
class SummaryRowAction(private val dialog: NoticeDialog, private val kind: Int) : Consumer<Map.Entry<Int, Int>> {
    override fun accept(entry: Map.Entry<Int, Int>) {
        dialog.addEntry(dialog.context.getString(entry.value))
    }
}

/** Adds the entry's text as a basic entry of the permission dialog (kind 1). */
class PermissionRowAction(private val dialog: PermissionDialog, private val kind: Int) : Consumer<Map.Entry<Int, Int>> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(entry: Map.Entry<Int, Int>) {
        (dialog.basicPermissions as java.util.LinkedHashMap<Any, Any>)[dialog.context.getString(entry.value)] = ""
    }
}
