/*
 * Keeps note metadata rows in the repository in step with note zip archives in the notes
 * directory. Archive methods open a note zip, parse its data.data or header.data entry with the
 * Gson from NoteGson, and then write a row through the repository. Rows are filled from the parsed
 * header via populateMetaData, and the media flags come from getMediaTypeFlags. The remaining
 * methods forward deletes, counts and state changes to the same lazily injected repository,
 * logging their counts on the way. Parse and I/O failures are caught and logged, so a bad archive
 * is skipped and does not throw.
 */
package app.async

import android.content.Context
import android.util.Log
import app.constraints.tracking.NoteMetaDataRepository
import app.journal.text.JournalTextNote
import app.journal.util.LogTags
import app.journal.util.JournalLog
import app.json.NoteGson
import model.NoteMetadata
import app.notes.util.NoteUtils
import com.google.gson.stream.JsonReader
import com.motorola.journal.note.Note
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.getThumbnailsDir
import org.json.JSONArray
import org.koin.core.context.GlobalContext
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

class NoteMetaDataManager {
    companion object {
        @JvmStatic
        fun populateMetaData(b: NoteMetadata, header: Note.Header) {

            val searchInfos = header.searchInfos
            val jsonArray = JSONArray()
            searchInfos?.forEach { searchInfo ->
                jsonArray.put(searchInfo.toJson())
            }

            if (jsonArray.length() > 0) {
                b.searchExtra = jsonArray.toString()
            } else {
                b.searchExtra = null
            }

            b.text = header.extra?.getPrimitiveExtra("EXTRA_TEXT_NOTE_TEXT") as String?
            JournalLog.logDebugWithTag("NoteMetaDataManager", "noteMetaData $b")
        }
        @JvmStatic
        fun getMediaTypeFlags(html: String?): Int {
            var mediaTypeFlags = 0
            if (html?.startsWith("js_read_audio_file/") == true) mediaTypeFlags += 2
            if (html?.startsWith("js_read_image_file/") == true) mediaTypeFlags += 1
            return mediaTypeFlags
        }
    }

    /**
     * Resolved from Koin only on the first getDao call. SYNCHRONIZED mode makes concurrent first
     * calls share one instance.
     */
    private val database: Lazy<NoteMetaDataRepository> =
        GlobalContext.get().inject<NoteMetaDataRepository>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    init {
        // the staging directory is resolved here but not kept
        val stagingDir = GlobalContext.get().get<Context>().externalCacheDir
            ?: GlobalContext.get().get<Context>().cacheDir
    }

    fun getDao() : NoteMetaDataRepository {
        return database.value
    }

    /**
     * Only names accepted by NoteFileFilter(0) are processed. A missing notes directory, or a path
     * that is not a directory, means nothing is updated.
     */
    suspend fun updateDatabase() {
        Log.d(LogTags.callerTag(),"updateDB")
        val notesDir: File = getNotesDirectory()
        val list = if (notesDir.exists() && notesDir.isDirectory)  {
           notesDir.list(NoteFileFilter(0))
        } else {
            null
        }
        list?.forEach {
            updateFromDataFile(it)
        }
    }

    suspend fun  updateFromDataFile(fileName: String) {
        // fileName is relative to the notes directory. Each caller in updateDatabase passes a bare
        // name from File.list.
        val fullFileName: String = File(getNotesDirectory(), fileName).absolutePath
        val tiRes = runCatching {
            ZipFile(fullFileName).use { zipFile ->
                val file = File(fullFileName)
                if (file.exists()) {
                    val gson = NoteGson.gson()
                    // If the archive has no data.data entry, getEntry returns null and
                    // getInputStream throws. runCatching then catches that and it is logged below.
                    val inputStream = zipFile.getInputStream(zipFile.getEntry("data.data"))
                    return@use gson.fromJson<JournalTextNote>(
                        JsonReader(inputStream.reader()),
                        JournalTextNote::class.java
                    )
                } else {
                    return@use null
                }
            }
        }.onFailure {
            Log.e(LogTags.callerTag(), "parseDataFile failed", it)
        }
        // Returns quietly when the archive could not be read, lacked the entry or the file
        // vanished.
        val journalTextNote = tiRes.getOrNull() ?: return

        runCatching {
            val mimeType: Int = getMediaTypeFlags(journalTextNote.html)
            // Keeps every digit anywhere in the name, so "note_12.zip" gives 12. A name with no
            // digits makes toLong throw, and that is caught by the enclosing runCatching.
            val fileNameParts = fileName.filter { it.isDigit() }.toLong()
            var journalId = fileNameParts
            val count = getDao().updateNoteSyncState(
                fileName,
                journalId,
                mimeType
            )
            Log.d(
                LogTags.callerTag(),
                "updated journalid $journalId with mimetype $mimeType count " + count
            )
        }.onFailure {
            it.printStackTrace()
        }
    }

    suspend fun syncDatabase() {
        // The order here is kept: rows without a file are removed first, then rows without a
        // metadata entry.
        val dao = getDao().getNoteDao()
        dao.apply {
            deleteNotesWithoutAFile()
            deleteNotesWithoutAMetaDataEntry()
        }
    }

    suspend fun markAsSaved(fileName: String?) : Int {
        JournalLog.logDebugWithTag("NoteMetaDataManager","marking as Save: fileName:$fileName")
        // True only for a non-null, non-empty name. Because of that, the !! below cannot fail.
        val isIs = fileName?.length?.let { it > 0 } ?: false
        return if (isIs) {
            getDao().deleteNoteByRemoteId(fileName!!)
        } else {
            0
        }
    }

    suspend fun isPartialSave(fileName: String?): Boolean {
        JournalLog.logDebugWithTag("NoteMetaDataManager","getIsPartialSave fileName:$fileName")
        val isIs = fileName?.length?.let { it > 0 } ?: false
        return if (isIs) {
            val countIs1 = getDao().getNoteDao().countPartialSavedNotes(fileName!!)
            JournalLog.logDebugWithTag("NoteMetaDataManager","getIsPartialSave fileName:$fileName count:$countIs1")
            countIs1 > 0
        } else {
            false
        }
    }

    suspend fun deleteByFileName(fileName: String?): Int {
        val dao = getDao().getNoteDao()
        val count = dao.deleteByFileName(fileName)
        // Falls back to forceDeleteByFileName only when the normal delete removed nothing. The
        // result is whichever count was returned last.
        return if (count == 0) {
            dao.forceDeleteByFileName(fileName)
        } else {
            count
        }
    }

    suspend fun updateAllPartialSavedToSaved() : Int {
        val count = getDao().getNoteDao().updateAllPartialNotesToSaved()
        JournalLog.logDebugWithTag("NoteMetaDataManager","updateAllPartialSavedToSaved() count:$count")
        return count
    }

    suspend fun deleteNotesWithoutRemoteFile(noteIds: ArrayList<String?>) : Int {
        val noteDao = getDao()
        val deletedNotesCount = noteDao.deleteNotesWithoutRemoteFile(noteIds)
        // A count lower than the list size triggers a second pass by numeric id. Null ids are
        // dropped there, and each non-null id must parse as an Int, or toInt throws out of this
        // method.
        if (deletedNotesCount != noteIds.size) {
            JournalLog.logDebugWithTag("NoteMetaDataManager","remoteFile id is null for some notes so delete those")
            return deletedNotesCount + getDao().deleteNotesById(noteIds.mapNotNull { it?.toInt() })
        }
        return deletedNotesCount
    }

    suspend fun deleteNotesWithoutRemoteId(noteRemoteIds:List<String>): Int {
        val noteDao = getDao()  // cached instance of dao
        val deletedNotesCount = noteDao.deleteNotesWithoutRemoteId(noteRemoteIds)
        // When fewer rows were removed than names given, the same names are retried as file names.
        // The two counts are summed.
        if (deletedNotesCount != noteRemoteIds.size) {
            JournalLog.logDebugWithTag("NoteMetaDataManager","remote fileId is null for some notes so deleting notes")
            return deletedNotesCount + getDao().deleteNotesByFileName(noteRemoteIds)
        }
        return deletedNotesCount
    }

    suspend fun deleteNotes(noteIds: List<Int>): Int = getDao().deleteNotesByIdList(ArrayList(noteIds))

    suspend fun getUnsyncedNotes(): List<NoteMetadata> {
        // sync status 0, newest modified first
        return getDao().getNoteDao().getUnsyncedNotes(0, true)
    }

    suspend fun countActiveNotes(): Int {
        return getDao().getNoteDao().countActiveNotes()
    }

    /**
     * zipFileName is the archive's full path. newFileName is stored as the row's remoteFileId, and
     * syncStatus is set to 1.
     */
    suspend fun insertFromZip(zipFileName: String, newFileName: String) {
        val tiRes = runCatching {
            ZipFile(zipFileName).use { zipFile ->
                val file = File(zipFileName)
                if (file.exists()) {
                    val gson = NoteGson.gson()
                    val inputStream = zipFile.getInputStream(zipFile.getEntry("header.data"))
                    val castValue = gson.fromJson(inputStream.reader(), Note.Header::class.java)
                    // The archive path is recorded on the header before it is turned into a note
                    // entity.
                    castValue.realPath = zipFileName
                    return@use castValue
                } else {
                    return@use null
                }
            }
        }.onFailure {
            Log.e("NoteMetaDataManager", null, it)
        }
        val header = tiRes.getOrNull()
        if (header == null) {
            JournalLog.logDebugWithTag("NoteMetaDataManager", "unable to create header - skipping insert")
            return
        }

        val noteEntity = NoteUtils.toNoteEntity(header)
        if (noteEntity == null) {
            JournalLog.logDebugWithTag("NoteMetaDataManager", "unable to create NoteMetaData - skipping insert")
            return
        }

        noteEntity.apply {
            syncStatus = 1
            remoteFileId = newFileName
            populateMetaData(this, header)

            // extract the thumbnail into the thumbnails directory
            val tiRes1 = runCatching {
                // The thumbnail is named after the archive's base name, so "/dir/abc.zip" becomes
                // "abc.png" in the thumbnails directory.
                val thumbnail = File(
                    getThumbnailsDir(),
                    zipFileName.substringAfterLast('/').substringBeforeLast('.') + ".png"
                )
                ZipFile(zipFileName).use { zipFile ->
                    val file = File(zipFileName)
                    if (file.exists()) {
                        // A missing thumbnail.png entry throws inside runCatching. In that case
                        // thumbnailUrl keeps the value from toNoteEntity, and the row is still
                        // inserted below.
                        zipFile.getInputStream(zipFile.getEntry("thumbnail.png")).use { inputStream ->
                            FileOutputStream(thumbnail).use { fileOut ->
                                inputStream.copyTo(fileOut, DEFAULT_BUFFER_SIZE)
                            }
                        }
                        thumbnailUrl = NoteUtils.thumbnailUri(thumbnail).toString()
                    }
                }
            }.onFailure {
                Log.e("NoteMetaDataManager", null, it)
            }
        }

        // Runs even if thumbnail extraction failed. It is skipped only when the header or entity
        // could not be built.
        this@NoteMetaDataManager.getDao().insertNoteMetaData(noteEntity)
    }

    suspend fun upsertNoteMetaData(header: Note.Header) {
        // If the header cannot be converted to an entity, neither an update nor an insert happens.
        val noteEntity = NoteUtils.toNoteEntity(header) ?: return

        noteEntity.apply {
            populateMetaData(this, header)
            // update or insert if not present
            val updateCount = getDao().updateNoteByFileName(this@apply, this@apply.fileName)
            // -1L is the value that means no row matched fileName. Any other value is treated as a
            // successful update and only logged.
            if (updateCount != -1L) {
                JournalLog.logDebugWithTag("NoteMetaDataManager","noteMetaData $this")
            } else {
                JournalLog.logDebugWithTag("NoteMetaDataManager","update entry not found! - so inserting")
                getDao().insertNoteMetaData(noteEntity)
            }
        }
    }

    suspend fun insertMetaData(header: Note.Header) : Long {
        // Stays 0 when toNoteEntity returns null. Otherwise it holds whatever insertNoteMetaData
        // returned.
        var id = 0L
        val noteEntity = NoteUtils.toNoteEntity(header)

        noteEntity?.apply {
            populateMetaData(this, header)
            id = getDao().insertNoteMetaData(noteEntity)
        }
        return id
    }

    /** The media flags of a note's text (the companion's, for instance callers). */
    @JvmName("mediaTypeFlags")
    fun getMediaTypeFlags(html: String?): Int = Companion.getMediaTypeFlags(html)
}
