package com.motorola.journal.manager

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import app.constraints.tracking.NoteMetaDataRepository
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.getNotesDirectory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

@RunWith(JournalTestRunner::class)
class MultiSelectTest {
    private fun BaseFragment.rows() = (0 until noteRecyclerView.childCount).map { noteRecyclerView.getChildAt(it) }
    private fun BaseFragment.titles() = rows().map { it.findViewById<TextView>(R.id.text_view_title).text.toString() }
    private fun BaseFragment.row(title: String) = rows().first { it.findViewById<TextView>(R.id.text_view_title).text.toString() == title }

    @Test
    fun multiSelectDeletesTheChosenNotes() {
        val activity = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        saveNote(NoteType.TEXT, "Groceries", modified = 1_000)
        saveNote(NoteType.TEXT, "Ideas", modified = 2_000)
        saveNote(NoteType.TEXT, "Trip", modified = 3_000)
        val notes = activity.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.noteType == NoteType.ALLNOTES }
        await { notes.titles().size == 3 && "" !in notes.titles() }

        notes.row("Groceries").performLongClick()
        notes.row("Ideas").performClick()
        assertNotNull(notes.actionMode)
        assertEquals(2, notes.selectedIds.size)
        activity.window.decorView.findViewById<TextView>(R.id.action_compound_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_ok).performClick()
        await { notes.titles() == listOf("Trip") }

        assertEquals(listOf("Trip"), notes.titles())
        val repository = GlobalContext.get().get<NoteMetaDataRepository>()
        assertEquals(1, runBlocking { repository.getNoteDao().countActiveNotes() })
        assertFalse(java.io.File(getNotesDirectory(), "MotoTextNote_1000.mntt").exists())
        assertTrue(java.io.File(getNotesDirectory(), "MotoTextNote_3000.mntt").exists())

        // a note added elsewhere shows once the app's share broadcast arrives
        saveNote(NoteType.TEXT, "Later", modified = 4_000)
        activity.sendBroadcast(Intent("moto.note.share.notes"), "com.motorola.journal.ONLY_MOTO_NOTE")
        await { notes.titles() == listOf("Later", "Trip") }
        assertEquals(listOf("Later", "Trip"), notes.titles())
    }
}
