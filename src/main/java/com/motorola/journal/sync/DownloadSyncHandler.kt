/*
 * Downloads one remote note into the notes directory and then registers it in the local metadata.
 * syncData fetches the sync file, and recordSyncTime then looks for it in the notes directory by
 * its file name. On tablet builds an audio note is first rewritten as a text note in a cache
 * directory. The rewritten note is copied back under a new text-note name and the downloaded audio
 * note is removed. Whichever path results is passed with the remote file id to
 * NoteMetaDataManager.insertFromZip.
 */
package com.motorola.journal.sync

import android.content.Context
import app.async.NoteFileFilter
import app.async.NoteMetaDataManager
import app.journal.util.JournalLog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.motorola.journal.R
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.buildFileName
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.text.TextNoteActivity
import helper.ActivityResultHelper.copyFile
import helper.ActivityResultHelper.copyDir as moveFile
import filesys.deleteDir
import htmlutil.wrapAudioHtml
import org.koin.core.context.GlobalContext
import app.actions.AppScope.Companion.readFile as readFileText
import java.io.File
import java.io.FileWriter

// downloads new files from remote
class DownloadSyncHandler(syncType: SyncContext) : SyncHandler(syncType) {
    private val logTag = "Bkup-DownloadSyncHandler"
    override suspend fun syncData() {
        val file = getSyncFile()
        authService.remoteStore.downloadFile(file)
    }

    override suspend fun recordSyncTime(): SyncOutcome {
        JournalLog.logDebugWithTag(logTag, "handle success inserting " + getSyncFile().fileName)
        // This is the default path for the insert. It is replaced by the converted note's path
        // only when both the header and data rewrites succeed.
        var newFilePath = File(getNotesDirectory(), getSyncFile().fileName).absolutePath
        val convertForTabletProduct = GlobalContext.get().get<Context>().resources.getBoolean(R.bool.is_tablet_product)

        // on tablets a downloaded audio note is converted into a text note before it is inserted
        if (convertForTabletProduct && getSyncFile().fileName.endsWith(NoteType.AUDIO.suffix)) {
            // externalCacheDir is null when shared storage is unavailable, so the internal cache
            // directory is used instead.
            var parentCacheDir = GlobalContext.get().get<Context>().externalCacheDir
            if (parentCacheDir == null) {
                parentCacheDir = GlobalContext.get().get<Context>().cacheDir
            }
            val noteFileName = getSyncFile()
            val tmpTextNote = File(parentCacheDir, buildFileName(NoteType.TEXT, false))
            val originalFile = File(getNotesDirectory(), noteFileName.fileName)
            // The rewrites work on this copy, so the downloaded note is untouched unless both of
            // them succeed.
            copyFile(originalFile, tmpTextNote.absolutePath)
            // The copy is treated as a directory; if listFiles returns null, the loop is skipped
            // and no conversion happens.
            val files = tmpTextNote.listFiles(NoteFileFilter(1))
            var didModifyHeader = false
            var didModifyData = false

            files?.forEach { file ->
                if (file.name == "header.data") {
                    val headerFile = file.absolutePath
                    try {
                        val headerData = readFileText(File(headerFile))
                        val jsonObject = Gson().fromJson(headerData, JsonObject::class.java)
                        // Only an existing note_type key is overwritten. The flag below is still
                        // set whenever the header parsed without an exception, even if the key was
                        // absent.
                        if (jsonObject.has("note_type")) {
                            jsonObject.addProperty("note_type", NoteType.TEXT.toString())
                            FileWriter(headerFile).use {
                                Gson().toJson(jsonObject, it)
                            }
                        }
                        didModifyHeader = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (file.name == "data.data") {
                    val dataFile = file.absolutePath
                    try {
                        val noteData = readFileText(File(dataFile))
                        val jsonObject = Gson().fromJson(noteData, JsonObject::class.java)
                        // If the "audios" key is missing, get returns null and the next call
                        // throws; the catch below then leaves didModifyData false.
                        val transcriptionElement = jsonObject.get("audios")
                        var transcriptionHtml = ""
                        // Example: two audio entries give "<p><br></p>", then the first wrapped
                        // player, then the second, then DEFAULT_NOTE_HTML. Each player tag ends
                        // with its own empty paragraph.
                        if (transcriptionElement.asJsonArray.size() > 0) {
                            transcriptionHtml += "<p><br></p>"
                            for (value in transcriptionElement.asJsonArray) {
                               val audioPath = value.asJsonObject.get("path").asString
                                val injectHtmlStr = "js_read_audio_file/" + audioPath
                                val htmlTag = "<audio-player-element class=\\\"audioPlayer\\\" src=$injectHtmlStr title=$audioPath\n" +
                                        "            controls=\\\"\\\" contenteditable=\\\"false\\\">\n" +
                                        "            </audio-player-element>" + "<p><br></p>"
                                transcriptionHtml += wrapAudioHtml(htmlTag)
                            }
                        }
                        transcriptionHtml += TextNoteActivity.DEFAULT_NOTE_HTML
                        // The whole data file is replaced by a single html property, so every
                        // other field of the audio data is dropped.
                        val jsonObj = JsonObject().apply {
                            add("html", JsonPrimitive(transcriptionHtml))
                        }
                        FileWriter(dataFile).use {
                            Gson().toJson(jsonObj, it)
                        }
                        didModifyData = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            if (JournalLog.debuggable) JournalLog.logDebugWithTag("AudioToTextNoteConvertor", "Modified header = $didModifyHeader " +
                "data = $didModifyData")

            var convertedTempFile: File? = null
            // Unless both rewrites succeeded, the downloaded audio note is kept and inserted
            // unchanged.
            if (didModifyHeader && didModifyData) {
                convertedTempFile = File(getNotesDirectory(), buildFileName(NoteType.TEXT, true))

                moveFile(File(tmpTextNote.absolutePath), convertedTempFile)

                deleteDir(File(originalFile.absolutePath))
            }
            // The temporary copy is removed whether or not the conversion succeeded.
            deleteDir(File(tmpTextNote.absolutePath))
            if (didModifyHeader && didModifyData) {
                newFilePath = convertedTempFile!!.absolutePath
            }

            if (JournalLog.debuggable) JournalLog.logDebugWithTag(logTag, "audioNote converted = ${getSyncFile().fileName}")
        }
        // The base recordSyncTime runs before the insert and its outcome is not used. This method
        // returns SUCCESS once insertFromZip returns.
        super.recordSyncTime()
        GlobalContext.get().get<NoteMetaDataManager>().insertFromZip(newFilePath, getSyncFile().remoteFileId)
        return SyncOutcome.SUCCESS
    }

}
