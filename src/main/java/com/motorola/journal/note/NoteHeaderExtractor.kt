/*
 * Prepares an existing note for editing by copying its archive into a fresh cache location and
 * returning a header bound to that copy. The shared headerRef is read and may be replaced with the
 * header parsed from the copy. On success the view model is flagged as re-editing. Any failure is
 * logged and yields null.
 */
package com.motorola.journal.note

import android.util.Log
import helper.ActivityResultHelper
import app.json.NoteGson
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref

internal class NoteHeaderExtractor(
    private val headerRef: Ref.ObjectRef<Note.Header?>,
    private val viewModel: NoteViewModel
) {
    suspend fun extract(): Note.Header? {
        return try {
            val h = headerRef.element!!
            val unique = createUniqueFile(h, viewModel.cacheDir)
            unique.deleteOnExit()
            val path = unique.absolutePath
            // The copy goes to a unique cache path, so edits work on the copy and not on the
            // archive at realPath.
            ActivityResultHelper.copyFile(File(headerRef.element!!.realPath!!), path)
            val rp = headerRef.element!!.realPath
            // When background is missing, the header is read again from header.data inside the
            // copied location.
            if (headerRef.element!!.background == null) {
                val inputStream = FileInputStream(File("$path${File.separator}header.data"))
                InputStreamReader(inputStream, Charsets.UTF_8).use { reader ->
                    headerRef.element = NoteGson.gson().fromJson(reader, Note.Header::class.java)
                }
            }
            val savedStateHandle = viewModel.savedStateHandle
            // A saved note_edited flag takes priority; without one, a present header marks the
            // note as edited.
            if (savedStateHandle.contains("note_edited")) {
                val edited = savedStateHandle.get<Boolean>("note_edited")
                if (edited != null) {
                    viewModel.isNoteEdited = edited
                }
            } else if (headerRef.element != null) {
                viewModel.isNoteEdited = true
            }
            headerRef.element?.let { header ->
                header.extractedDir = path
                // Restores realPath saved before a possible reparse, so the header still points at
                // the original archive.
                header.realPath = rp
                viewModel.isReedit = true
                Log.d("NoteViewModel", "load: reedit note")
                header
            }
        } catch (t: Throwable) {
            Log.e("NoteViewModel", "load: extract header error: ${headerRef.element}", t)
            null
        }
    }
}
