package app.notes.ui

import android.app.Dialog

/** A sheet of actions; an item's click (ClickHandler kind 0) runs the item, then closes the sheet with a reason code. */
open class ActionSheet(private val dialog: Dialog) {
    fun close(reason: Int) {
        dialog.dismiss()
    }
}
