/*
 * Loads the note named by an Intent into a NoteViewModel, or starts a new one. A header is looked
 * for first by note name inside the notes directory, then as a parcelable extra, and is kept only
 * if its archive exists. An existing header is extracted on the IO dispatcher, while a new header
 * gets an empty cache directory. The header is then published and queued for saving, and the note
 * body is loaded before the state becomes LOADED.
 */
package com.motorola.journal.note

import android.content.Intent
import android.util.Log
import helper.ActivityResultHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.journal.util.LogTags
import java.io.File
import kotlin.jvm.internal.Ref

class NoteLoadCoroutine(
    private val viewModel: NoteViewModel,
    private val intent: Intent
) {
    suspend operator fun invoke() = run()

    suspend fun run() {
        Log.d("NoteViewModel", "load: start")
        viewModel.noteState = LoadState.LOADING
        var headerRef = Ref.ObjectRef<Note.Header?>()

        val notename = intent.getStringExtra("extra_note_name")
        Log.d(LogTags.callerTag(), " notename = $notename")
        if (notename != null && notename.isNotEmpty()) {
            val notesDir = getNotesDirectory()
            val localNote = File(notesDir, notename)
            // Canonical paths resolve ".." segments, so a name such as ../x is rejected instead of
            // being read from outside the notes directory.
            if (isInsideDir(localNote, notesDir)) {
                val localNotePath = localNote.absolutePath
                val header = loadHeaderFromZip(localNotePath)
                headerRef.element = if (header == null || !header.hasRealFile()) null else header
            } else {
                Log.w("NoteViewModel", "load: note name outside notes directory")
            }
        }
        if (headerRef.element == null) {
            val note = intent.getParcelableExtra<Note.Header>("extra_note")
            headerRef.element = if (note == null || !note.hasRealFile()) null else note
        }

        val header = if (headerRef.element == null) {
            val h = Note.Header(viewModel.getNoteType())
            Log.d("NoteViewModel", "load: new note")
            val dir = createUniqueFile(h, viewModel.cacheDir)
            ActivityResultHelper.mkdirs(dir, true)
            h.extractedDir = dir.absolutePath
            h
        } else {
            // If extraction returns null, a fresh header of the view model's type is used instead.
            withContext(Dispatchers.IO) { NoteHeaderExtractor(headerRef, viewModel).extract() }
                ?: Note.Header(viewModel.getNoteType())
        }

        viewModel.header = header
        // An existing note keeps its own category.
        if (!viewModel.isReedit) {
            // -99 is used when the intent carries no group id.
            header.categoryId = intent.getLongExtra("extra_group_id", -99L)
        }
        viewModel.saveRequests.send(header)
        // onLoadCompleteTasks receives the header before the note body is read, so anything
        // waiting on it does not wait for loadNote.
        viewModel.onLoadCompleteTasks.complete(header)
        val note = withContext(Dispatchers.IO) { NoteHeaderLoader.loadNote(header) }
        viewModel.note = note
        viewModel.noteState = LoadState.LOADED
        // Completing noteDeferred releases collectors that are waiting in NoteFlowCollector.
        viewModel.noteDeferred.complete(viewModel.note!!)
        viewModel.saveBlockedState.value = false
        viewModel.isSaving = !viewModel.note!!.isEmpty()
    }

    private fun isInsideDir(file: File, dir: File): Boolean {
        val basePath = dir.canonicalPath
        val targetPath = file.canonicalPath
        // The trailing separator stops a sibling such as NotesOld from matching a base directory
        // named Notes.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath.startsWith(prefix)
    }
}
