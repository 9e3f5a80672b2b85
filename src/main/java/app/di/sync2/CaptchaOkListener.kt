package app.di.sync2

import android.content.Intent
import app.note.bottommenu.ResendCallback
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.sticky.text.EditTextActivity

/**
 * The sticky layer's two toolbar items: kind 0 opens the text editor for a new text sticky (the
 * selection is dropped first, so the result becomes a new sticky: NoteStickyLayer.onTextEdited);
 * kind 1 picks a picture to add as an image sticky.
 */
class CaptchaOkListener(private val layer: NoteStickyLayer, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                layer.selected?.let { layer.deselectSticky(it, false) }
                val activity = d_2.F(layer.container) as DrawNoteActivity
                activity.editTextLauncher.launch(Intent(layer.container.requireContext, EditTextActivity::class.java))
            }
            else -> layer.menu.launch(ResendCallback.Album)
        }
    }
}
