/*
 * Routes a click on one of OcrActivity's buttons by the kind fixed at construction: close without
 * or with the result, copy the recognized text, or show the language popup.
 */
package ocr

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.motorola.journal.note.photo.OcrActivity
import android.widget.PopupMenu

/** OcrActivity's buttons: 0 back, 1 hand the text to the note, 2 copy it, 3 the language menu. */
class ClickListener(private val activity: OcrActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.finishWithResult(false)
            1 -> activity.finishWithResult(true)
            2 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The screen stays open after copying.
                clipboard.setPrimaryClip(ClipData.newPlainText("OCR_RESULT", activity.recognizedText))
            }
            else -> (activity.recognitionLazy.value as PopupMenu).show()
        }
    }
}
