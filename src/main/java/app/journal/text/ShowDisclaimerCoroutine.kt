/*
 * Checks, in a fixed order, which setup step still blocks recording and shows the matching dialog.
 * A missing session is checked first, then an unaccepted transcription disclaimer, then a missing
 * token. Recording starts only when all three checks pass.
 */
package app.journal.text

import android.app.Fragment
import android.content.Context
import android.view.View
import androidx.lifecycle.ActionLambda
import app.boot.AppPrefs
import com.motorola.journal.note.GuideDialogs
import com.motorola.journal.note.text.TextNoteActivity
import contexts.ContextHolder
import kotlin.jvm.internal.Ref
import session.AccountSessionProvider

/** Shows the first missing transcription setup dialog, or calls [TextNoteActivity.onRecordClick] when none is missing. */
class ShowDisclaimerCoroutine(private val activity: TextNoteActivity) {

    fun run() {
        // Shared holder that the cancel callback can clear
        val dialogsRef = Ref.ObjectRef<GuideDialogs?>()
        // The dialogs object is built before the checks so that every branch uses the same
        // instance. Its skip and agree callbacks use TextNoteCallback kinds 2 and 3, and both of
        // those call onRecordClick.
        dialogsRef.element =
            GuideDialogs(asContext(activity)).apply {
                onSkip = TextNoteCallback(activity, 2)
                onAgree = TextNoteCallback(activity, 3)
                onCancel = ActionLambda(dialogsRef, 14, activity)
            }
        if (AccountSessionProvider.session() == null) {
            dialogsRef.element?.showSwitchDialog()
        } else if (
            !AppPrefs.getBoolean("transcription_disclaimer_accepted", false)
        ) {
            dialogsRef.element?.showGuideDialog()
        } else if (AccountSessionProvider.token() == null) {
            dialogsRef.element?.showLanguageDialog(false)
        } else {
            TextNoteActivity.onRecordClick(activity)
        }
    }

    /**
     * Resolves a Context from a holder, a view or either fragment type. Any other value must
     * itself be a Context, or the cast throws ClassCastException. The androidx requireContext call
     * throws when the fragment is detached.
     */
    private fun asContext(c: Any): Context = when (c) {
        is ContextHolder -> c.base
        is View -> c.context
        is androidx.fragment.app.Fragment -> c.requireContext()
        is Fragment -> c.context
        else -> c as Context
    }
}
