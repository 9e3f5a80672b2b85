package menu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import app.audio.AudioRecordingController
import app.journal.text.OcrMenuItemAction
import app.note.bottommenu.BottomMenuItemBase
import app.note.bottommenu.RenderMode
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity

/* The merged note's text layer menu items. */

typealias ToolMenuItem = app.doodle.ToggleItem

/** The text layer drawn into a picture: the bitmap and where it goes. */
class LayerBitmap(@JvmField val rect: RectF, @JvmField val bitmap: Bitmap)

/**
 * The AI (OCR) item of the merged note's bottom menu: reads the text of a picked image into the
 * note, through OcrMenuItemAction (the text note's OcrMenuItem does the same).
 */
class AiToolMenuItem(val layer: AudioRecordingController) :
    BottomMenuItemBase(layer.getMenuCallbacks(), 2131231072, 1, true, 32) {
    @JvmField
    var mode: RenderMode = RenderMode.WRITE

    val action = OcrMenuItemAction(layer, this, d_2.F(layer.host) as DrawNoteActivity)

    /** Shown only where text recognition is available. */
    fun setAvailable(available: Boolean) {
        isVisible = available
    }

    override fun getState(): RenderMode = mode

    override fun createView(context: Context, parent: FrameLayout): View = action.createView(context, parent)

    override fun bindView(view: View) = action.bindView(view)
}
