package controller

import app.di.note.BaseNoteActivity
import app.note.bottommenu.MenuItemModel

/**
 * Turns the done (save) and share items of an editor's action bar on and off.
 */
class MenuController(private val activity: BaseNoteActivity) {
    /** While set, the action bar hides by itself. */
    var autoHide: Boolean = true

    /** A read-only note cannot be saved. */
    val isLocked: Boolean get() = activity.isNoteReadOnly()

    private fun item(key: String): MenuItemModel? =
        activity.noteActionBar.items.filterIsInstance<MenuItemModel>().firstOrNull { it.description == key }

    fun setSaveEnabled(enabled: Boolean) {
        item("done")?.isEnabled = enabled
    }

    fun setShareEnabled(enabled: Boolean) {
        item("share")?.isEnabled = enabled
    }
}
