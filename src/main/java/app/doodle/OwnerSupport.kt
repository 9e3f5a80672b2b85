package app.doodle

import android.view.View
import app.note.bottommenu.MenuCallbacks
import com.bumptech.glide.d_2
import com.motorola.journal.R
import writemode.Owner

/** The text editor's view (PenSizeMenuItem's eraser toggle of a merged note). */
val Owner.view: View
    get() = getEditComposer()

/** The footer menu of the screen holding the editor. */
fun Owner.menu(): MenuCallbacks =
    d_2.F(view.context)!!.findViewById<View>(R.id.footer_menu_list) as MenuCallbacks
