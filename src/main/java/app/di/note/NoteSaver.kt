/*
 * Saves a note in ordered stages inside its extracted working directory. save stamps the modify
 * time, calls repository steps in sequence, writes the thumbnail image, the header JSON and the
 * full note JSON, picks the final file location, publishes or removes the shared thumbnail copy,
 * then runs SaveFinalFileLambda on the IO dispatcher before a last repository call. Header fields
 * set by earlier stages (thumbnail size, searchable info, share files) are serialized by later
 * ones, so the stage order matters. Each stage logs its elapsed milliseconds under TAG.
 */
package app.di.note

import android.net.Uri
import android.util.Log
import app.fileutil.ensureFile
import app.journal.util.LogTags
import app.json.NoteGson.gson
import app.notes.util.NoteUtils
import app.textfile.writeText
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.SearchableInfo
import com.motorola.journal.note.createFileWithSuffix
import com.motorola.journal.note.notesDirectory
import com.motorola.journal.note.thumbnailsDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class NoteSaver(
    private val note: NoteContent,
    private val repository: NoteRepository
) {
    private val TAG: String = "NoteViewModel"
    @JvmField val tag: String = TAG

    /** The name SaveNoteCoroutine calls it by. */
    suspend fun saveNote(partialSave: Boolean) = save(partialSave)

    suspend fun save(partialSave: Boolean) {
        val startTime = System.currentTimeMillis()
        Log.d(TAG, "save: all")
        note.header.modifyTime = System.currentTimeMillis()
        // Without an extracted directory there is nowhere to stage files, so the save ends before
        // any repository call; only modifyTime has changed by then.
        val tempDir = note.header.extractedDir ?: return
        val headerFile = File(tempDir)
        ensureFile(headerFile, true)
        val gson = gson()
        var startTimeInner: Long
        startTimeInner = System.currentTimeMillis()
        Log.d(TAG, "save: pre save")
        repository.archiveNote(note)
        Log.d(
            TAG,
            "save: pre save - end, ${System.currentTimeMillis() - startTimeInner}"
        )
        startTimeInner = System.currentTimeMillis()
        Log.d(TAG, "save: thumbnail")
        val thumbnailFilePath = note.header.thumbnail
        val thumbnailFile: File
        // An old thumbnail is deleted first, so exportNoteToFile writes into a freshly ensured
        // file rather than an earlier image.
        if (File(headerFile, thumbnailFilePath).exists()) {
            Log.d(LogTags.callerTag(), "save() delete existing thumbnail")
            File(headerFile, thumbnailFilePath).delete()
        }
        thumbnailFile = File(headerFile, thumbnailFilePath)
        ensureFile(thumbnailFile, false)
        // The export result must be a Point; its x and y become the stored thumbnail width and
        // height, and any other result fails the cast and aborts the save.
        val thumbnailSize = repository.exportNoteToFile(note, thumbnailFile) as android.graphics.Point
        note.header.thumbnailWidth = thumbnailSize.x
        note.header.thumbnailHeight = thumbnailSize.y
        Log.d(
            TAG,
            "save: thumbnail - end, ${System.currentTimeMillis() - startTimeInner}"
        )
        startTimeInner = System.currentTimeMillis()
        Log.d(TAG, "save: searchable info")
        val searchInfo = repository.updateNote(note)
        // A null result leaves searchInfos null; otherwise the list is turned into an array for
        // the header.
        note.header.searchInfos = (searchInfo as List<SearchableInfo>?)?.toTypedArray()
        Log.d(
            TAG,
            "save: searchable info - end, ${System.currentTimeMillis() - startTimeInner}"
        )
        startTimeInner = System.currentTimeMillis()
        Log.d(TAG, "save: others")
        repository.importNoteFromFile(note, headerFile)
        Log.d(
            TAG,
            "save: others - end, ${System.currentTimeMillis() - startTimeInner}"
        )
        startTimeInner = System.currentTimeMillis()
        Log.d(TAG, "save: share file")
        val copyShareFile = repository.restoreNote(note)
        // Same pattern as searchInfos: a null result leaves shareFiles null.
        note.header.shareFiles = (copyShareFile as List<String>?)?.toTypedArray()
        Log.d(
            TAG,
            "save: share file - end, ${System.currentTimeMillis() - startTimeInner}"
        )
        startTimeInner = System.currentTimeMillis()
        Log.d(TAG, "save: header file")
        val headerFilePath = note.header.headerFile
        val headerFileCopy = File(headerFile, headerFilePath)
        ensureFile(headerFileCopy, false)
        // Both JSON files are written after thumbnail size, searchInfos and shareFiles are set, so
        // they carry those values; thumbnailUrl is assigned only further down, so neither file
        // holds this save's value for it.
        writeText(headerFileCopy, gson.toJson(note.header))
        Log.d(
            TAG,
            "save: header file - end, ${System.currentTimeMillis() - startTimeInner}"
        )
        startTimeInner = System.currentTimeMillis()
        Log.d(TAG, "save: data file")
        val dataFilePath = note.header.dataFile
        val data = File(headerFile, dataFilePath)
        ensureFile(data, false)
        writeText(data, gson.toJson(note))
        Log.d(
            TAG,
            "save: data file - end, ${System.currentTimeMillis() - startTimeInner}"
        )
        // A note with no realPath counts as new and gets a fresh file in notesDirectory from
        // createFileWithSuffix, with partialSave passed as its pinned argument; an existing note
        // keeps its realPath.
        val isNewNoteFile = note.header.realPath == null
        val finalFileLocation: String
        if (note.header.realPath != null) {
            finalFileLocation = note.header.realPath.toString()
        } else {
            val outputFileTDirectory = notesDirectory
            val appNote = note.header
            val saveFinalFileLambda = createFileWithSuffix(
                appNote = appNote,
                outputFileTDirectory = outputFileTDirectory,
                pinned = partialSave
            )
            finalFileLocation = saveFinalFileLambda.absolutePath
        }
        // Example: "/notes/Trip.note" becomes "Trip.note" and then "Trip", so the shared thumbnail
        // is thumbnailsDir/Trip.png; a name with no dot is kept whole.
        val movedNoteFileName: String = finalFileLocation.substringAfterLast("/").substringBeforeLast(".")
        val noteThumbnailFile = File(headerFile, note.header.thumbnail)
        // A zero-length thumbnail, or a missing one, which also reports length 0, leaves nothing
        // to publish, so a stale copy under the same name is deleted and thumbnailUrl is cleared.
        if (noteThumbnailFile.length() > 0) {
            val thumbnailFile1 =
                File(thumbnailsDir, "$movedNoteFileName.png")
            // overwrite = true replaces a copy left by an earlier save of the same note.
            File(headerFile, note.header.thumbnail).copyTo(
                thumbnailFile1,
                overwrite = true
            )
            val thumbnailContentUri: Uri =
                NoteUtils.thumbnailUri(thumbnailFile1)
            note.header.thumbnailUrl = thumbnailContentUri.toString()
        } else {
            val movedNoteThumbnailFile =
                File(thumbnailsDir, "$movedNoteFileName.png")
            if (movedNoteThumbnailFile.exists()) {
                Log.d(
                    LogTags.callerTag(),
                    "save() removing thumbnailcopyfile as note thumbnail size is 0"
                )
                File(thumbnailsDir, "$movedNoteFileName.png").delete()
            }
            note.header.thumbnailUrl = null
        }
        // The final-file step receives the location, the header and whether the note is new, and
        // save resumes only after it completes on the IO dispatcher.
        withContext(
            Dispatchers.IO,
            SaveFinalFileLambda(
                this@NoteSaver,
                finalFileLocation,
                note.header,
                isNewNoteFile, null
            ) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?
        )
        // deleteNote is called last, after the final-file step has returned.
        repository.deleteNote(note)
        Log.d(TAG, "save: all - end, ${System.currentTimeMillis() - startTime}")
    }
}
