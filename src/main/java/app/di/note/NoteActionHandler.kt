/*
 * Turns a bottom-menu selection into an activity operation, chosen by the action code fixed at
 * construction: 0 asks to discard, 1 goes back, 2 toggles pinning, and any other code starts
 * observing the note. Pinning reads two stored flags: whether some note is already pinned, and
 * whether the warning dialog's checkbox was stored as ticked. Unpinning clears the stored pin
 * state and relabels the menu's pin action. The selected item passed in is not read; only the
 * constructor's action code decides the branch.
 */
package app.di.note

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.boot.AppPrefs
import app.note.bottommenu.MenuSelectableItem
import com.bumptech.glide.d_2
import com.motorola.journal.R
import androidx.appcompat.app.AlertDialog

// Handles a bottom menu action; the action index selects which one.
class NoteActionHandler(
    private val activity: BaseNoteActivity,
    private val action: Int
) : Function1<MenuSelectableItem, Unit> {
    fun onClick(selected: MenuSelectableItem) {
        when (action) {
            0 -> activity.showDiscardDialog()
            1 -> activity.onBackPressed()
            2 -> {
                // Both flags default to false when never stored, so a first-ever pin takes the
                // direct path.
                val hasPinnedNote = AppPrefs.getBoolean("check_note_is_pinned", false)
                val hasAcceptedDialog = AppPrefs.getBoolean("check_pinning_dialog_is_ticked", false)
                when {
                    !activity.notePinned -> {
                        // Example: check_note_is_pinned is false, so the note is pinned at once
                        // with no dialog, whatever the ticked flag holds.
                        if (!hasPinnedNote) {
                            // In multi-window mode the action bar search is hidden before pinning,
                            // here and before the warning dialog alike.
                            if (activity.isInMultiWindowMode) {
                                activity.actionBarHelper?.setSearchVisible(false)
                            }
                            activity.pinNote()
                            return
                        }
                        // Reached only when another pin is recorded; the warning is shown only
                        // while the don't-show-again state has never been stored as ticked.
                        if (hasPinnedNote && !hasAcceptedDialog) {
                            if (activity.isInMultiWindowMode) {
                                activity.actionBarHelper?.setSearchVisible(false)
                            }
                            val customView = activity.layoutInflater.inflate(R.layout.dialog_change_of_pinned_note, null)
                            val doNotShowAgainCheckBox = customView.findViewById<CheckBox>(R.id.dont_show_checkbox)
                            val builder = AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle)
                            builder.setView(customView)
                            builder.setTitle(R.string.unpin_and_pin)
                            val dialog = builder.create()
                            customView.findViewById<TextView>(R.id.pinning_warning_text).setText(R.string.pinning_a_new_note_message)
                            val okayButton = customView.findViewById<Button>(R.id.action_button)
                            okayButton.setText(R.string.pinning_okay)
                            // OK gets the checkbox, activity and dialog, so
                            // NoteActionClickListener can act on the user's choice; Cancel only
                            // gets the dialog.
                            okayButton.setOnClickListener(NoteActionClickListener(doNotShowAgainCheckBox, activity, dialog, 0))
                            val cancelButton = customView.findViewById<Button>(R.id.cancel_button)
                            cancelButton.setText(R.string.cancel_pinning)
                            cancelButton.setOnClickListener(DismissDialogClickListener(dialog, 0))
                            dialog.show()
                            return
                        }
                        // Another note is pinned but the warning was ticked earlier, so this note
                        // is pinned without asking.
                        if (hasAcceptedDialog) {
                            activity.pinNote()
                            return
                        }
                        return
                    }
                    else -> {
                        activity.getString(R.string.unpin).also {
                            d_2.p0(activity, it)
                        }
                        // Clearing the name and setting the pinned flag to false means the next
                        // pin request takes the direct, no-dialog path.
                        AppPrefs.putString("pinned_note_name", null)
                        AppPrefs.putBoolean("check_note_is_pinned", false)
                        // The menu label and the activity flag are reset together so the next
                        // selection of this action takes the pin branch again.
                        activity.pinAction.titleRes = R.string.pin
                        activity.notePinned = false
                        return
                    }
                }
            }
            else -> activity.startObservingNote()
        }
    }

    override fun invoke(p1: MenuSelectableItem) {
        onClick(p1)
    }
}
