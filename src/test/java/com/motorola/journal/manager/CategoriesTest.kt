/*
 * Covers note folders, kept as rows in the category table of the group provider, both in the
 * folder manager and on the notes page. names() reads that table in _id order. row() finds a list
 * row by its shown text. nameDialog() fills in the latest name dialog. The first test adds,
 * refuses, renames and deletes folders by tapping, then checks the table each time. The second
 * test inserts a folder directly and saves notes. It checks that picking the folder filters the
 * note list and titles the page. It also checks that deleting that folder in the manager brings
 * back every note under the "all" title.
 */
package com.motorola.journal.manager

import android.content.ContentValues
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.fragment.notes.NotesFragment
import com.motorola.journal.note.NoteType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(JournalTestRunner::class)
class CategoriesTest {
    /**
     * A getter, so each use fetches the resolver from the current application.
     */
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver
    private val uri = Uri.parse("content://com.motorola.journal.groupprovider/category")

    /**
     * Sorted by _id, so names come back in the order they were added; use closes the cursor.
     */
    private fun names(): List<String> = resolver.query(uri, arrayOf("_name"), null, null, "_id")!!.use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    /**
     * Only looks at attached children, and throws if no row shows this text; the polling callers
     * therefore wrap it in runCatching.
     */
    private fun RecyclerView.row(text: String): View = (0 until childCount).map { getChildAt(it) }
        .first { row -> row.allViews.any { it is TextView && it.text.toString() == text } }

    /** The name dialog as the code shows it: type a name, press OK. */
    private fun nameDialog(name: String): Button {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.category_name_edit).setText(name)
        return dialog.findViewById(R.id.btn_ok)
    }

    @Test
    fun categoryManagerAddsRenamesAndDeletesFolders() {
        val activity = Robolectric.buildActivity(CategoryManagerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        activity.findViewById<View>(R.id.add_cancel_btn).performClick()
        nameDialog("Work").performClick()
        // One folder yields two children in the list, so the check waits for the list as well as
        // the table.
        await { names() == listOf("Work") && list.childCount == 2 }
        assertEquals(listOf("Work"), names())

        // a second folder of the same name, or none, is refused
        activity.findViewById<View>(R.id.add_cancel_btn).performClick()
        // A duplicate name disables OK and sets an error on the input layout; a blank name also
        // disables OK.
        assertFalse(nameDialog("Work").isEnabled)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(R.id.category_name_layout).error)
        assertFalse(nameDialog("  ").isEnabled)
        ShadowDialog.getLatestDialog().dismiss()

        // Tapping a row opens the name dialog for renaming; the table row keeps its single entry
        // under the new name.
        list.row("Work").performClick()
        nameDialog("Office").performClick()
        await { names() == listOf("Office") && runCatching { list.row("Office") }.isSuccess }
        assertEquals(listOf("Office"), names())

        // A tap on the row's container view deletes the folder.
        list.row("Office").findViewById<View>(R.id.container).performClick()
        await { names().isEmpty() }
        assertEquals(emptyList<String>(), names())
    }

    @Test
    fun notesPageListsTheChosenCategory() {
        // The new folder's id is the last path segment of the returned URI.
        val id = resolver.insert(uri, ContentValues().apply { put("_name", "Work"); put("_image_id", 0) })!!.lastPathSegment!!.toLong()
        // Notes are listed newest first: Holiday (modified 2 000) comes before Report (modified 1
        // 000).
        saveNote(NoteType.TEXT, "Report", categoryId = id, modified = 1_000)
        saveNote(NoteType.TEXT, "Holiday", modified = 2_000)
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup()
        val activity = home.get()
        val notes = activity.supportFragmentManager.fragments.filterIsInstance<NotesFragment>().single()
        fun titles() = (0 until notes.noteRecyclerView.childCount).map {
            notes.noteRecyclerView.getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString()
        }
        await { titles() == listOf("Holiday", "Report") }

        newFolder(notes, "Home")
        // Home gets a higher _id than Work, so it is listed second.
        assertEquals(listOf("Work", "Home"), names())

        // the chosen folder filters the list and names the page
        val spinner = notes.collapsingToolBarSpinner
        val menu = notes.noteManagerMenuHelper
        val categories = menu.recyclerView
        await { runCatching { categories.row("Work") }.isSuccess }
        categories.row("Work").performClick()
        fun title() = (spinner.titleView.value as TextView).text.toString()
        await { titles() == listOf("Report") && title() == "Work" }
        assertEquals(listOf("Report"), titles())
        assertEquals("Work", title())

        // the folder shown is deleted in the folder manager: the page lists every note again
        spinner.anchor.performClick()
        idle()
        assertTrue(spinner.popupWindow.isShowing)
        menu.menuView.findViewById<View>(R.id.edit).performClick()
        // The started intent is resolved through the package manager to check which activity it
        // names.
        val manage = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(CategoryManagerActivity::class.java.name, activity.packageManager.resolveActivity(manage, 0)!!.activityInfo.name)
        // Home is stopped while the manager runs and is restarted afterwards, as it would be under
        // it in the task.
        home.pause().stop()
        val manager = Robolectric.buildActivity(CategoryManagerActivity::class.java, manage).setup()
        val list = manager.get().findViewById<RecyclerView>(R.id.list)
        await { runCatching { list.row("Work") }.isSuccess }
        list.row("Work").findViewById<View>(R.id.container).performClick()
        manager.pause().stop().destroy()
        home.restart().start().resume()
        // With its folder gone, the page falls back to every note and to the category_all title.
        await { titles() == listOf("Holiday", "Report") && title() == activity.getString(R.string.category_all) }
        assertEquals(listOf("Holiday", "Report"), titles())
        assertEquals(activity.getString(R.string.category_all), title())
    }
}
