/*
 * Builds and saves a note from a GalvaVanData record and returns a document URI string for it, or
 * an empty string when saving fails or gives no usable id or file name. A resource flag plus the
 * stylus mode picks a plain text note or a merged note, whose files are assembled in a unique
 * temporary directory in the cache dir. An optional image is copied in and reused as thumbnail and
 * share image, and the description becomes HTML paragraphs. Header and note are then written as
 * JSON, exported to the note's real path and recorded through NoteMetaDataManager, optionally
 * followed by a PKBWorker job.
 */
package app.ai.save

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import android.net.Uri
import android.util.Log
import app.ai.AiModelManager
import ai.recognition.PkbViewModel
import app.telsaza.GalvaVanData
import app.async.NoteMetaDataManager
import app.json.NoteGson
import app.di.ai2.StylusManager
import app.di.ai2.StylusMode
import app.di.note.FeatureFlags
import app.journal.text.JournalTextNote
import app.journal.util.JournalLog
import app.journal.util.LogTags.callerTag
import app.notes.util.NoteUtils.Companion.thumbnailUri
import app.text.baseName
import app.text.isBlankText
import app.text.stripExtension
import app.util.prepareFile
import com.motorola.journal.R
import com.motorola.journal.ai.PKBWorker
import com.motorola.journal.note.MergedNote
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.SearchableInfo
import com.motorola.journal.note.addNoteTextExtra
import com.motorola.journal.note.createFileWithSuffix
import com.motorola.journal.note.createUniqueFile
import com.motorola.journal.note.exportTo
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.getThumbnailsDir
import com.motorola.journal.note.hasRealFile
import com.motorola.journal.note.resolveNotePath
import com.motorola.journal.sync.resizeThumbnail
import org.koin.core.context.GlobalContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern
import kotlin.math.min

class TelsaZaSaver {
    companion object {
        private const val TAG = "GalvaVanHelper"
        /**
         * Six copies of "<p><br></p>" joined into one string (0..5 has six elements), added after
         * the description so the note body ends with blank lines.
         */
        private val blankParagraphs = (0..5).map { "<p><br></p>" }.reduce { acc, s -> acc + s }
    }
    /**
     * Every Exception inside the try is caught, logged and turned into "", so callers can tell
     * success only by a non-empty result.
     */
    suspend fun galvaVan(galvaVanData: GalvaVanData): String {
        return try {
            val scope = GlobalContext.get().scopeRegistry.rootScope
            val imageUri = galvaVanData.imageUri
            val textToSaveToPKB = galvaVanData.description

            JournalLog.logDebugWithTag(TAG, "imageUri $imageUri title ${galvaVanData.title}")

            // Simple text notes are used only when the boolean resource is true and the stylus
            // mode is NONE. The same test is repeated for the share file name and before each cast
            // to JournalTextNote or MergedNote, so those casts depend on it giving the same answer
            // as here.
            val header =
                if (scope.get<Context>().resources.getBoolean(R.bool.is_using_simple_text_notes) && scope.get<StylusManager>().mode == StylusMode.NONE) {
                    Note.Header(NoteType.JOURNALNOTE)
                } else {
                    Note.Header(NoteType.MERGEDNOTE)
                }
            header.title = galvaVanData.title
            header.telsaZa = 2
            header.creator = "com.motorola.uxcore"
            val searchableInfo = mutableListOf<SearchableInfo>()
            val noteTitle = header.title
            if (!noteTitle.isNullOrEmpty()) searchableInfo.add(
                SearchableInfo(
                    noteTitle,
                    1
                )
            )
            // Data to write to PKB
            val pkbData = galvaVanData.description
            if (!pkbData.isNullOrEmpty()) {
                // The excerpt is the trimmed description cut to at most 100 characters: a
                // 250-character text keeps its first 100, while a 40-character one stays whole.
                // min keeps substring inside the string's length.
                val bubbleData = pkbData.trim().let { it ->
                    it.substring(0, min(it.length, 100))
                }
                addNoteTextExtra(header, bubbleData)
                // The full untrimmed description is indexed, not just the excerpt.
                searchableInfo.add(
                    SearchableInfo(
                        pkbData,
                        3
                    )
                )
            }
            header.searchInfos = searchableInfo.toTypedArray()

            header.thumbnailHeight = 1
            header.thumbnailWidth = 1

            val thumbnailFileName =
                if (scope.get<Context>().resources.getBoolean(R.bool.is_using_simple_text_notes) && scope.get<StylusManager>().mode == StylusMode.NONE) {
                    "TextNoteShareImg.jpg"
                } else {
                    "MotoDrawNote.jpg"
                }
            // This name is listed whether or not a share image is written, which happens only when
            // an image was copied and FeatureFlags.isSupportShare() is true.
            header.shareFiles = listOf(thumbnailFileName).toTypedArray()
            // temporary note directory in the cache dir, used while writing the note files
            var file: File = header.createUniqueFile(scope.get<Context>().cacheDir).also { tempDirectory ->
                prepareFile(tempDirectory, true)
                // extractedDir is set before the content is parsed or created, and later serves as
                // the parent of the header and data JSON files.
                header.extractedDir = tempDirectory.absolutePath
            }
            // Existing content is parsed only when the header reports a real file; when there is
            // none or parsing yields null, fresh content is created.
            val noteToSave = (
                    if (header.hasRealFile()) header.parse<NoteContent>() else null) ?:
                header.create<NoteContent>()
            val uri = if (imageUri != null) Uri.parse(imageUri) else null
            /*
             * Copy the image into the note as Image_<timestamp>.jpg
             */
            var mergedImageFile: File? = null
            JournalLog.logDebugWithTag(TAG, "uri is $uri")
            if (uri != null) {
                // If the stream cannot be opened or resolveNotePath gives null, nothing is copied,
                // mergedImageFile stays null and all image, thumbnail and share steps below are
                // skipped.
                scope.get<Context>().contentResolver.openInputStream(uri)
                    ?.use { mergedContentStream ->

                        val fileNameToWrite = "Image_${System.currentTimeMillis()}.jpg"
                        noteToSave.resolveNotePath(fileNameToWrite)?.let { File(it) }?.also { mergedImagePath ->

                            JournalLog.logDebugWithTag(
                                TAG,
                                "Image dest not null so writing"
                            )

                            // Recorded before the copy; if the copy throws, the outer catch ends
                            // the save with an empty result.
                            mergedImageFile = mergedImagePath
                            mergedImagePath.outputStream().use { mergedImageStream ->
                                mergedContentStream.copyTo(mergedImageStream, 8 * 1024)
                            }
                        }
                    }
            }
            if (mergedImageFile != null) {
                //add in body of the note
                val imageData =
                    "<p><br></p><p><img src=\"js_read_image_file/${mergedImageFile!!.name}\"></p>"

                if (scope.get<Context>().resources.getBoolean(R.bool.is_using_simple_text_notes) && scope.get<StylusManager>().mode == StylusMode.NONE) {
                    (noteToSave as JournalTextNote).apply {
                        // The body is replaced, not appended to, so the image comes first and any
                        // description is added after it further down.
                        html = imageData
                    }
                } else {
                    (noteToSave as MergedNote).apply {
                        html = imageData
                        hasImg = true
                    }
                }
                noteToSave.header.hasMimeTypes = 1
                // thumbnail.png starts as a full-size copy of the image and is shrunk in place
                // below when resizing succeeds.
                val thumbFile = File(noteToSave.resolveNotePath("thumbnail.png"))
                mergedImageFile!!.inputStream().use { iSTR ->
                    thumbFile.outputStream().use { oSTR ->
                        iSTR.copyTo(oSTR, 8 * 1024)
                    }
                }
                if (FeatureFlags.isSupportShare()) {
                    val shareFile = File(noteToSave.resolveNotePath(thumbnailFileName))
                    mergedImageFile!!.inputStream().use { mergedImgStream ->
                        shareFile.outputStream().use { shareImgStream ->
                            mergedImgStream.copyTo(shareImgStream, 8 * 1024)
                        }
                    }
                }

                val thumbUri = Uri.fromFile(thumbFile)
                try {
                    // When resizeThumbnail returns null, or throws an IOException that is only
                    // logged, the full-size copy stays as the thumbnail and the save goes on.
                    val bytes = resizeThumbnail(thumbUri)

                    if (bytes == null)
                    {
                        Log.d(callerTag(), "GalvaVanHelper thumbnail couldnt be resized - so not updating DB ")
                    }
                    else {
                        FileOutputStream(thumbFile).use { outputStream ->
                            outputStream.channel.truncate(0L)
                            outputStream.write(bytes)
                        }
                    }
                } catch (e: IOException) {
                    val message = e.localizedMessage
                    Log.e(callerTag(), "GalvaVanHelper IOException caught $message ${e.printStackTrace()}", null)
                }
            }
            // Each newline becomes a blank paragraph, one more goes in front and six blank
            // paragraphs go behind. For example, "a\nb" becomes "<p><br></p>a<p><br></p>b" plus
            // the six, appended after any image block.
            if (!textToSaveToPKB.isNullOrEmpty()) {
                val matcher = Pattern.compile("[\\n]").matcher(textToSaveToPKB)
                val replacePattern = "<p><br></p>"
                val processedString = matcher.replaceAll(replacePattern)
                val appendText = replacePattern + processedString + blankParagraphs
                if (scope.get<Context>().resources.getBoolean(R.bool.is_using_simple_text_notes) && scope.get<StylusManager>().mode == StylusMode.NONE) {
                    (noteToSave as JournalTextNote).apply {
                        text = textToSaveToPKB
                        html = html + appendText
                    }
                } else {
                    (noteToSave as MergedNote).apply {
                        text = textToSaveToPKB
                        hasText = true
                        html = html + appendText
                    }
                }
            }
            val gson = NoteGson.gson()
            JournalLog.logDebugWithTag(TAG, "saving headerfile is ${noteToSave.header.headerFile}")
            // save the header file
            file = File(header.extractedDir, noteToSave.header.headerFile)
            prepareFile(file, false)
            file.writeText(gson.toJson(noteToSave.header))

            // save the note data file
            file = File(header.extractedDir, noteToSave.header.dataFile)
            prepareFile(file, false)
            file.writeText(gson.toJson(noteToSave))
            // create an up-to-date zip
            var destPath = noteToSave.header.realPath
            // A note without a real path gets a new file in the notes directory, whose path
            // becomes the export target.
            if (destPath == null) {
                val noteFile = noteToSave.header.createFileWithSuffix(getNotesDirectory(), true)
                destPath = noteFile.absolutePath
            }
            JournalLog.logDebugWithTag(TAG, "destPath = $destPath")
            if (mergedImageFile != null) {
                // copy the thumbnail into the thumbnails directory under the note's base name
                val thumbnailParent = File(getThumbnailsDir(), stripExtension(baseName(destPath!!)) + ".png")
                val thumbnail = File(noteToSave.resolveNotePath("thumbnail.png"))
                thumbnail.copyTo(thumbnailParent, overwrite = true)
                noteToSave.header.thumbnailUrl = thumbnailUri(thumbnailParent).toString()
            }

            if (destPath != null) {
                noteToSave.header.exportTo(destPath)
                noteToSave.header.realPath = destPath
                JournalLog.logDebugWithTag(TAG, "After saving zip file realPath = ${noteToSave.header.realPath}")
            }
            val isCreateReminder = galvaVanData.savePkb
            val manager = scope.get<NoteMetaDataManager>()
            // Only an id above zero counts as a successful insert for the returned value.
            val id = manager.insertMetaData(header)
            // Null when the header has no file name; then no PKB job is enqueued and the method
            // returns an empty string.
            val parcableString = header.fileName?.let { AiModelManager.buildDocumentUri(it).toString() }

            //Enable PKB work
            if (isCreateReminder && textToSaveToPKB != null && !isBlankText(
                    textToSaveToPKB
                ) && parcableString != null && !isBlankText(
                    parcableString
                ) && scope.get<PkbViewModel>().isModelAvailable()
            ) {
                // the title is not passed on to the work request
                val title = if (!imageUri.isNullOrEmpty()) {
                    scope.get<Context>().resources.getString(R.string.pkb_insight_title)
                } else {
                    scope.get<Context>().resources.getString(R.string.pkb_title_for_extracted_text)
                }
                //Enqueue the Work
                val context = scope.get<Context>()
                // Reached only when savePkb is true, the description and the document URI string
                // are both non-blank, and PkbViewModel reports a model available.
                val workManager = WorkManager.getInstance(context)
                JournalLog.logDebugWithTag("PKBWorker", "creating work request")
                val workRequest = OneTimeWorkRequest.Builder(PKBWorker::class.java).build()
                JournalLog.logDebugWithTag("PKBWorker", "enqueuing work")
                // Under the unique name PkbJournalWorker, APPEND_OR_REPLACE queues this request
                // after pending work of that name, or starts a new chain if that work failed or
                // was cancelled.
                workManager.enqueueUniqueWork("PkbJournalWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
            }

            if (id > 0 && !parcableString.isNullOrEmpty()) {
                JournalLog.logDebugWithTag(
                    TAG,
                    " insert returned id $id sending resp with $parcableString"
                )

                parcableString
            } else {
                ""
            }
        } catch (e: Exception) {
            Log.e(callerTag(), "GalvaVanHelper Exception while saving note! ${e.localizedMessage} ", null)
            ""
        }
    }
}
