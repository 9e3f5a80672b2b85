/*
 * Saves three notes, two of which mention milk, and opens the search activity on all notes in list
 * layout. A query typed into the SearchView filters the result list, and clicking the top result
 * is expected to start the checklist editor with that note's header. The click's intent is
 * captured by Robolectric and is never launched.
 */
package com.motorola.journal.manager

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(JournalTestRunner::class)
class NoteSearchTest {
    @Test
    fun searchListsOnlyMatchingNotesAndOpensOne() {
        saveNote(NoteType.TEXT, "Groceries", "milk and eggs", modified = 1_000)
        saveNote(NoteType.CHECKLIST, "Shopping", "buy milk", modified = 2_000)
        saveNote(NoteType.TEXT, "Ideas", "a lamp", modified = 3_000)
        // The extras the search screen is opened with: a category id, list layout, and the note
        // type to search.
        val intent = Intent("com.motorola.journal.note.search").putExtra("category_id", -100L)
            .putExtra("is_list", true).putExtra("notes_type_name", NoteType.ALLNOTES.name)
        val activity = Robolectric.buildActivity(NoteSearchActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString() }

        // submit is false: the list must filter as the text is typed, with no submit.
        activity.findViewById<SearchView>(R.id.search_view).setQuery("milk", false)
        await { titles().size == 2 }
        // Both notes mention milk, and the newer Shopping (2_000) comes before Groceries (1_000);
        // Ideas has no match.
        assertEquals(listOf("Shopping", "Groceries"), titles())

        list.getChildAt(0).performClick()
        // The intent the click asked for, recorded but not launched.
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(ChecklistNoteActivity::class.java.name, open.component!!.className)
        assertEquals("Shopping", open.getParcelableExtra<Note.Header>("extra_note")!!.title)
    }
}
