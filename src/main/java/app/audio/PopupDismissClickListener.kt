/*
 * Handles a dialog button click. It clears a shared "clicked outside" flag, launches a show or
 * hide coroutine on the IO dispatcher in the dialog's scope, then closes the dialog.
 */
package app.audio

import android.view.View
import app.actions.AppScope
import app.dialog.ActionDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 对话框按钮点击：标记非外部点击，在后台启动对应协程，然后 dismiss（index 为 0）或 cancel 对话框。 */
internal class PopupDismissClickListener(
    private final val clickedOutside: Ref.BooleanRef,
    private final val dialog: ActionDialog,
    private final val host: NoteEditorHost,
    private final val index: Int
) : View.OnClickListener {
    override fun onClick(click: View) {
        // Index 0 picks the show path. Any other index, including negative ones, picks the hide
        // path.
        when (index) {
            0 -> {
                // The flag is cleared before the dialog closes, so code reading it while the
                // dialog closes sees false.
                clickedOutside.element = false
                // The coroutine is launched before dismiss. Whether it survives the dismissal
                // depends on the lifetime of the scope returned for the dialog.
                AppScope.scopeOf(dialog).launch(Dispatchers.IO, block = ShowRegistCoroutine(host, null) as suspend CoroutineScope.() -> Unit)
                dialog.dismiss()
            }
            else -> {
                clickedOutside.element = false
                AppScope.scopeOf(dialog).launch(Dispatchers.IO, block = HideRegistCoroutine(host, null) as suspend CoroutineScope.() -> Unit)
                // The hide path closes with cancel rather than dismiss.
                dialog.cancel()
            }
        }
    }
}
