package app.click

import android.content.DialogInterface
import android.view.View

/** A dialog button (kind 10: the colour picker's Cancel) that closes the dialog. */
class DialogClickListener(
    private val owner: Any?,
    private val kind: Int,
    private val dialog: DialogInterface,
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
