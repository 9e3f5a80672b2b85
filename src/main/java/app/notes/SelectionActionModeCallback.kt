/*
 * Drives the notes list's multi-select action mode: it fills the menu, handles print and delete,
 * and restores the list screen when the mode ends. The fragment's actionMode is set while the mode
 * is open. onDestroyActionMode clears it before updateToolbarVisibility runs, so the toolbar comes
 * back. Print hands the work to NoteMetadataLoader in a coroutine. Delete builds a confirm dialog
 * whose OK button receives the selected notes.
 */
package app.notes

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.ActionBarContextView
import androidx.core.view.allViews
import androidx.lifecycle.lifecycleScope
import app.di.note.FeatureFlags
import model.NoteMetadata
import app.notes.ui.ClickHandler as PasswordResetDialog
import com.motorola.journal.fragment.BaseFragment.Companion.applyInsets
import com.motorola.journal.fragment.BaseFragment.Companion.setViewsVisible
import com.bumptech.glide.d_2
import com.google.android.material.datepicker.k_2
import com.motorola.journal.R
import com.motorola.journal.fragment.BaseFragment
import kotlinx.coroutines.launch

class SelectionActionModeCallback(private val fragment: BaseFragment) : ActionMode.Callback {

    /**
     * Acts only if an ActionBarContextView exists somewhere in the decor view. The toolbar is then
     * hidden while an action mode is set and shown once it is null. A missing context, activity,
     * window or decor view makes it return without change.
     */
    fun updateToolbarVisibility() {
        val ctx = fragment.context ?: return
        val activity = d_2.F(ctx) ?: return
        val window = activity.window ?: return
        val decorView = window.decorView ?: return

        val actionBarFound = decorView.allViews.any { it is ActionBarContextView }
        if (actionBarFound) fragment.toolbar.visibility =
            if (fragment.actionMode == null) View.VISIBLE else View.GONE
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_compound_print -> {
                fragment.context?.let { context ->
                    d_2.F(context)?.let { activity ->
                        activity.lifecycleScope.launch {
                            NoteMetadataLoader(fragment).load()
                        }
                    }
                }
            }

            R.id.action_compound_delete -> {
                val snapshot = fragment.notesAdapter.snapshot()
                val selectedNotes = ArrayList<NoteMetadata>()
                for (note in snapshot.items) {
                    // Selected ids are converted to Long before they are matched against note ids.
                    // Only rows loaded in the snapshot can match, and they stay in list order.
                    if (fragment.selectedIds.map { it.toLong() }.contains(note.id)) {
                        selectedNotes.add(note)
                    }
                }

                val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_trash, null)
                val builder =
                    AlertDialog.Builder(fragment.context!!, R.style.CaptchaDialogTabletLandscape)
                // The plural title appears only when more than one note is selected. Zero or one
                // note gives the single-entry message.
                builder.setTitle(
                    if (selectedNotes.size > 1) R.string.message_delete_m_diary_entries
                    else R.string.message_delete_diary_entry
                )
                builder.setView(dialogView)
                fragment.dialog = builder.create()

                val trashInfo = dialogView.findViewById<CheckBox>(R.id.trash_info)
                // The trash checkbox and hint in the shared dialog layout are hidden, so only the
                // buttons remain.
                trashInfo.visibility = View.GONE
                val trashHint = dialogView.findViewById<TextView>(R.id.trash_hint)
                trashHint.visibility = View.GONE

                val ok = dialogView.findViewById<Button>(R.id.button_ok)
                ok.setText(R.string.delete)
                // The list is built before the dialog opens, so OK acts on the selection as it was
                // when delete was tapped.
                ok.setOnClickListener(PasswordResetDialog(fragment, 2, selectedNotes))

                val cancel = dialogView.findViewById<Button>(R.id.button_cancel)
                cancel.setText(R.string.cancel)
                cancel.setOnClickListener(k_2(5, fragment))
                (fragment.dialog as AlertDialog).show()
            }
        }
        // Returns true for every item, including ids not handled above.
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.compound_menu, menu)
        val item = menu.findItem(R.id.action_compound_print)
        // The print item shows only when the print flag is on; a menu without that item is left as
        // it is.
        if (item != null) item.isVisible = FeatureFlags.isPrintEnabled()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // actionMode must be cleared first, because updateToolbarVisibility shows the toolbar only
        // when actionMode is null.
        fragment.actionMode = null
        updateToolbarVisibility()
        fragment.setViewsVisible(true)
        fragment.viewPager.isUserInputEnabled = true
        fragment.fabView.visibility = View.VISIBLE
        // Reloads the list and passes a block that clears selectedIds through FragmentActions kind
        // 0.
        fragment.loadData(true, false) { FragmentActions(fragment, 0).invoke() }
        // The refresh redraws the rows by emptying the page's notes; they are listed again for the next end.
        fragment.onLoaded()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Every prepare empties the selection, so any ids chosen earlier are dropped.
        fragment.selectedIds.clear()

        val window = fragment.context?.let { d_2.F(it) }?.window
        val root = window?.decorView?.findViewById<View>(R.id.coordinator)
        // Reapplies insets to the coordinator view with all three flags set, if that view is
        // found.
        root?.let { fragment.applyInsets(it, true, true, true) }

        val ctx = fragment.context
        val act = ctx?.let { d_2.F(it) }
        // The toolbar check runs here only in multi-window mode.
        if (act != null && act.isInMultiWindowMode) {
            updateToolbarVisibility()
        }
        // Hides the fragment's views for selection mode; onDestroyActionMode shows them again.
        fragment.setViewsVisible(false)
        return true
    }
}
