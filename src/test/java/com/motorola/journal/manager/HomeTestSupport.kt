package com.motorola.journal.manager

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.constraints.tracking.NoteMetaDataRepository
import app.json.NoteGson
import app.async.NoteMetaDataManager
import com.motorola.journal.R
import com.motorola.journal.fragment.notes.NotesFragment
import com.motorola.journal.note.SearchableInfo
import app.notes.util.NoteUtils
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.putNoteText
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Lets the main looper and the app's background threads (Room, paging) run. */
fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun await(done: () -> Boolean) {
    repeat(300) { if (!done()) { idle(50); Thread.sleep(50) } }
}

/** A note as the editors leave it: the archive in the notes folder and its row in note_metadata. */
fun saveNote(type: NoteType, title: String, text: String = "", categoryId: Long = -99, modified: Long = System.currentTimeMillis()): Long {
    val header = Note.Header(type, modified, modified).apply { this.title = title; this.categoryId = categoryId; putNoteText(text)
        searchInfos = arrayOf(SearchableInfo("$title $text", 0)) }
    val file = File(getNotesDirectory().apply { mkdirs() }, "${type.prefix}_$modified.${type.suffix}")
    ZipOutputStream(file.outputStream()).use { zip ->
        zip.putNextEntry(ZipEntry("header.data")); zip.write(NoteGson.gson().toJson(header).toByteArray())
        zip.putNextEntry(ZipEntry("data.data")); zip.write("{}".toByteArray())
    }
    header.realPath = file.path
    val row = NoteUtils.toNoteEntity(header)!!.also { NoteMetaDataManager.populateMetaData(it, header) }
    return runBlocking { GlobalContext.get().get<NoteMetaDataRepository>().saveNote(row) }
}

/** A folder made on the Notes page as a user makes one: its folder menu, "new folder", a name, OK. */
fun newFolder(notes: NotesFragment, name: String) {
    notes.collapsingToolBarSpinner.anchor.performClick()
    idle()
    notes.noteManagerMenuHelper.menuView.findViewById<View>(R.id.add).performClick()
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<EditText>(R.id.category_name_edit).setText(name)
    dialog.findViewById<View>(R.id.btn_ok).performClick()
}
