/*
 * Handles the dialog's two buttons, with the behaviour chosen by a code fixed at construction. The
 * primary code reports true through onResult and then releases the dialog. Any other code only
 * moves the task to the background when the host activity finishes on save.
 */
package transcribe.ui

import app.di.note.BaseNoteActivity
import android.view.View

internal class TranscribeButtonListener(
    private val dialogFragment: OfflineAudioTranscribeDialog,
    private val buttonClick: Int
) : View.OnClickListener {
    companion object {
        const val BUTTON_PRIMARY_CLICK = 0
        const val BUTTON_SECONDARY_CLICK = 1
    }

    override fun onClick(v: View?) {
        dialogFragment.apply {
            when (buttonClick) {
                BUTTON_PRIMARY_CLICK -> {
                    onResult?.invoke(true)
                    release()
                }

                else -> {
                    // This path neither releases nor dismisses the dialog.
                    if (context is BaseNoteActivity && (context as BaseNoteActivity).isFinishOnSave()) {
                        (context as BaseNoteActivity).moveTaskToBack(true)
                    }
                }
            }
        }
    }
}
