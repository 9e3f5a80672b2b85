package app.di.sync2

import app.note.bottommenu.ResendCallback
import com.motorola.journal.note.sticky.text.TextStickyElement

/**
 * The sticky layer's two toolbar items: kind 0 adds a text sticky in the middle of the visible
 * area (an undoable creation), selects it and opens the text editor for it; kind 1 picks a picture
 * to add as an image sticky.
 */
class CaptchaOkListener(private val layer: NoteStickyLayer, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val rect = layer.drawRect
                val sticky = TextStickyElement(layer, rect.centerX(), rect.centerY())
                layer.addItem(sticky)
                layer.setItemState(sticky, 1)
                sticky.rotate(0)
            }
            else -> layer.menu.launch(ResendCallback.Album)
        }
    }
}
