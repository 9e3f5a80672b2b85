package com.google.android.material.datepicker

import android.view.View
import androidx.appcompat.widget.SearchView
import app.category.ui.CollapsingToolbarSpinner
import app.flow2.NoteCallbacks
import app.ui2.ColorDialogHelper
import com.motorola.journal.manager.CategoryManagerActivity
import com.motorola.journal.manager.NoteSearchActivity
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.note.sticky.text.EditTextFragment
import com.motorola.journal.settings.widget.MRadioButton

/**
 * Click listeners of several screens, picked by [kind] (R8 merged them into one class); kind 5:
 * the cancel button of the home screen's delete dialog closes the dialog; kind 8: the notes page's
 * category title.
 */
class k_2(@JvmField val kind: Int, @JvmField val owner: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            5 -> (owner as BaseFragment).dialog?.dismiss()
            // The category manager's "add" row opens the new-category dialog (name + colour).
            6 -> (owner as CategoryManagerActivity).let { it.dialog = ColorDialogHelper.showColorDialog(it, NoteCallbacks(1, it)) }
            // The search field's close button clears the query.
            7 -> (owner as NoteSearchActivity).findViewById<SearchView>(2131297153).setQuery("", false)
            // The notes page's category title opens its menu, or closes the open one.
            8 -> (owner as CollapsingToolbarSpinner).let { if (it.isShowing) it.hidePopup() else it.showPopup(false, 0) }
            // The eraser panel's clear button (R.id.even_size): its state's request wipes the page.
            10 -> ((owner as app.doodle.PenSizeMenuItem).delegate as app.doodle.PenSelectionState).onRequest()
            // The sticky text editor's done button: the text goes back as on back (EditTextActivity).
            11 -> (owner as EditTextFragment).requireActivity().onBackPressed()
            // A settings radio row: a tap anywhere on it checks its button.
            15 -> (owner as MRadioButton).performClick()
            else -> throw IllegalStateException("click kind $kind")
        }
    }
}
