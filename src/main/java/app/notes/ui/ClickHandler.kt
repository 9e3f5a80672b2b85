/*
 * Routes clicks for many screens through one listener: the caseId given at construction picks a
 * branch in onClick, and that branch casts source and extra to the types it expects. Branches
 * start activities from intents, delete notes, choose a note's screen from its type and the
 * device's tablet flag, or confirm and close dialogs, sheets and popups. A caseId paired with
 * arguments of the wrong types is not caught when the listener is built; the cast fails with a
 * ClassCastException only when the view is clicked.
 */
package app.notes.ui

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog

import androidx.lifecycle.E_2
import app.note.background.ColourPickerDialog
import app.note.bottommenu.MenuItemAdapter
import app.note.bottommenu.MenuSelectableItem
import app.ui2.ColorDialogHelper
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.R
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.manager.NoteManagerActivity
import com.motorola.journal.manager.NoteSearchActivity
import com.motorola.journal.note.EntrySpinnerAdapter
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteActionBar
import com.motorola.journal.note.NoteDeleter
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.text.JournalNoteActivity
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.settings.activity.NoteSettingActivity
import com.motorola.journal.valueprop.ValuePropFragment
import contexts.ContextHolder
import java.util.ArrayList
import model.NoteMetadata
import app.di.note.NoteHeaderMapper
import ai.recognition.TextSummarizationData
import summary.SummarizeTextDialog
import widget.PopupMenuItem
import widget.WidgetConfirmDialog

class ClickHandler(
    val source: Any?,
    val caseId: Int,
    extra: Any?,
) : View.OnClickListener {

    val extra: Any? = extra

    override fun onClick(view: View) {
        // Any caseId other than 0 through 11, negative ones included, falls to the last branch.
        when (caseId) {
            0 -> {
                val sheet = source as ActionSheet
                val listener = extra as View.OnClickListener
                // The caller's listener runs while the sheet is still open, and the sheet is
                // closed only after it returns.
                listener.onClick(view)
                sheet.close(1)
            }

            1 -> {
                val fragment = source as BaseFragment
                val cls = extra as Class<*>
                val activity = com.bumptech.glide.d_2.F(fragment.requireContext())
                val intent = Intent(fragment.getContext(), cls)
                // Only -100 is remapped; any other id, such as 7, is put into the intent
                // unchanged.
                val categoryId = fragment.categoryId
                // Группа -100 передаётся как -99
                intent.putExtra("extra_group_id", if (categoryId == -100L) -99L else categoryId)
                com.bumptech.glide.c_2.R0(activity, null, true, intent)
            }

            2 -> {
                val fragment = source as BaseFragment
                val metas = extra as List<NoteMetadata>
                // The store value must implement NoteDeleter; each metadata entry is mapped to a
                // Note.Header so the whole list is deleted in one call.
                val store = fragment.preferenceStore.value
                val headers = ArrayList<Note.Header>()
                for (meta in metas) {
                    headers.add(NoteHeaderMapper.toNoteHeader(meta))
                }
                (store as NoteDeleter).deleteNotes(headers)
                // Action mode may be absent, so it is finished only when present; the dialog is
                // dismissed last, after deletion was requested.
                fragment.actionMode?.finish()
                (fragment.dialog as AlertDialog).dismiss()
            }

            3 -> {
                val activity = source as NoteManagerActivity
                val dialog = extra as AlertDialog
                val subject: Any = activity
                // The first matching type decides the context; if none matches, the activity
                // itself serves as the context.
                val context: Context = when (subject) {
                    is ContextHolder -> subject.context
                    is View -> subject.context
                    is androidx.fragment.app.Fragment -> subject.requireContext()
                    is Fragment -> subject.context
                    else -> activity
                }
                val intent: Intent = Intent(activity, NoteSettingActivity::class.java)
                com.bumptech.glide.c_2.R0(context, null, false, intent)
                // The dialog is closed only after the settings screen has been started.
                dialog.dismiss()
            }

            4 -> {
                val meta = source as NoteMetadata
                val activity = extra as NoteSearchActivity
                val header = NoteHeaderMapper.toNoteHeader(meta)
                // TextNoteActivity is the default and stays for ordinal 2, and for ordinal 1 when
                // the device is not a tablet.
                var clazz: Class<*> = TextNoteActivity::class.java
                // Example: ordinal 0 opens MergedNotesActivity on a tablet and DrawNoteActivity
                // otherwise; ordinals 3 to 6 have fixed screens, and any ordinal above 6 opens
                // DrawNoteActivity.
                when (header.type.ordinal) {
                    0 -> {
                        // Only the isTablet boolean resource of this resolved context is read.
                        val context = E_2.j(
                            Context::class.java, com.bumptech.glide.d_2.K().scopeRegistry.rootScope, null, null,
                            "null cannot be cast to non-null type android.content.Context"
                        ) as Context
                        val isTablet = context.resources.getBoolean(R.bool.isTablet)
                        clazz = if (isTablet) MergedNotesActivity::class.java
                                else DrawNoteActivity::class.java
                    }
                    1 -> {
                        val context2 = E_2.j(
                            Context::class.java, com.bumptech.glide.d_2.K().scopeRegistry.rootScope, null, null,
                            "null cannot be cast to non-null type android.content.Context"
                        ) as Context
                        val isTablet2 = context2.resources.getBoolean(R.bool.isTablet)
                        if (isTablet2) {
                            clazz = MergedNotesActivity::class.java
                        }
                    }
                    2 -> {}
                    3 -> clazz = ChecklistNoteActivity::class.java
                    4 -> clazz = UnlimitedCanvasActivity::class.java
                    5 -> clazz = MergedNotesActivity::class.java
                    6 -> clazz = JournalNoteActivity::class.java
                    else -> clazz = DrawNoteActivity::class.java
                }
                val noteClass = clazz
                val intent = Intent(activity, noteClass)
                // The header and its category id go along as extras, so the opened screen receives
                // both the note and its group.
                intent.putExtra("extra_note", header)
                intent.putExtra("extra_group_id", header.categoryId)
                com.bumptech.glide.c_2.R0(activity, null, false, intent)
            }

            5 -> {
                val actionBar = source as NoteActionBar
                val item = extra as MenuSelectableItem
                // Any earlier selection dialog is dismissed before the field is overwritten, so
                // the old one is never left showing.
                actionBar.dialog?.dismiss()
                actionBar.dialog = item.showSelectionDialog(actionBar.context)
            }

            6 -> {
                val anchor = source as View
                val adapter = extra as EntrySpinnerAdapter
                // The lambda runs later, when a colour is picked, and passes the chosen id to the
                // adapter with -1 as the first argument.
                ColorDialogHelper.showColorDialog(
                    anchor.context,
                    { colorId -> adapter.select(-1, colorId) }
                )
            }

            7 -> {
                val picker = source as ColourPickerDialog
                val dialog = extra as AlertDialog
                // The flag is set before onDismissed runs, so that callback already sees the close
                // as confirmed.
                picker.confirmed = true
                picker.onDismissed?.invoke()
                dialog.dismiss()
            }

            8 -> {
                val item = source as MenuSelectableItem
                val adapter = extra as MenuItemAdapter
                // The item's own handler runs first, and only then is the adapter notified of the
                // click.
                item.onItemSelected(item)
                adapter.onItemClick()
            }

            9 -> {
                val dialog = source as SummarizeTextDialog
                val summary = extra as TextSummarizationData
                // The callback receives the current summary text and the summary title; the done
                // icon is set before the dialog closes.
                val text = dialog.summaryText?.text
                dialog.textCallback?.invoke(text as String, summary.title.toString())
                dialog.doneIcon?.setImageResource(R.drawable.ic_action_bar_clipboard_done)
                dialog.dismiss()
            }

            10 -> {
                val confirmDialog = source as WidgetConfirmDialog
                val dialog = extra as AlertDialog
                // As in the colour picker branch, the flag is set before onConfirm so the callback
                // sees the confirmed state.
                confirmDialog.confirmed = true
                confirmDialog.onConfirm?.invoke()
                dialog.dismiss()
            }

            11 -> {
                val item = source as PopupMenuItem
                val popup = extra as PopupWindow
                // The popup itself is handed to the item's action, so the action can work with the
                // window it was chosen from.
                item.action.invoke(popup)
            }

            else -> {
                val fragment = source as ValuePropFragment
                val intent = extra as Intent
                // Unlike the other branches that start an activity, this one passes the clicked
                // view along with the intent.
                com.bumptech.glide.c_2.R0(fragment.requireContext(), view, false, intent)
            }
        }
    }
}
