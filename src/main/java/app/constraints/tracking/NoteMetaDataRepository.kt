/*
 * Stores, updates and deletes note metadata rows through a Room NoteDao. Each write runs as a task
 * inside AppScope.runInTransaction, and its untyped result is cast to a count or id. After a write
 * that reports a positive result, notifyNotesChanged tells observers of
 * NoteMetadataContract.CONTENT_URI and emits on the events flow of the injected NoteDeleter.
 * Deletions by id or file name also remove the matching file in the notes directory and its PNG
 * thumbnail. The integer given to each task selects which operation that task performs.
 */
package app.constraints.tracking

import android.app.Application
import android.database.Cursor
import app.actions.AppScope
import app.async.NoteMetadataContract
import app.boot.AppPrefs
import app.journal.util.JournalLog
import app.util.StringUtils
import com.bumptech.glide.d_2
import com.motorola.journal.data.NoteDatabase
import com.motorola.journal.note.NoteCallback
import com.motorola.journal.note.NoteDeleter
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.getThumbnailsDir
import notes.db.IdListUpdateTask
import notes.db.NoteDao
import notes.db.NoteMetadataTask
import notes.db.StringNoteTask
import notes.db.SyncStateTask
import model.NoteMetadata
import androidx.room.RoomSQLiteQuery
import java.io.File

class NoteMetaDataRepository(private val context: Application) {
    private val logTag = "NoteMetaDataRepositoryImpl"
    /**
     * The one DAO shared by every method; its database is the one each transaction and the direct
     * query run on.
     */
    private val noteDao: NoteDao = NoteDatabase.sharedLock.getNoteDatabase(context).noteDao()
    /**
     * Resolution from the root scope is deferred until the first notification, and SYNCHRONIZED
     * makes concurrent first calls share a single instance.
     */
    private val notifierLazy: Lazy<NoteCallback> = d_2.K().scopeRegistry.rootScope.let { scope ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<NoteCallback>(null) }
    }

    suspend fun saveNote(note: NoteMetadata): Long {
        AppPrefs.putBoolean("launcher_component_disable_complete", true)
        // Notes with any other syncStatus keep the pkbFlag the caller set.
        if (note.syncStatus == 0) {
            // AI note type 2 starts with flag 4, every other note with flag 1
            if (note.telsaZa == 2) note.pkbFlag = 4 else note.pkbFlag = 1
        }
        // The result is cast to Long as the new row id, and observers are notified only when that
        // id, converted to Int, is positive.
        val noteId = AppScope.runInTransaction(noteDao.database, NoteMetadataTask(
            noteDao, note, 0
        )) as Long
        notifyNotesChanged(noteId.toInt())
        return noteId
    }

    suspend fun updateNoteMetadata(updatedNote: NoteMetadata): Int {
        // The same task in mode 1; its Int result is both returned and used as the positive-or-not
        // gate for notification.
        val updateType = AppScope.runInTransaction(noteDao.database, NoteMetadataTask(
            noteDao, updatedNote, 1
        )) as Int
        notifyNotesChanged(updateType)
        return updateType
    }

    suspend fun updateNoteByFileName(note: NoteMetadata, fileName: String?): Long {
        // Returns -1 and writes nothing when no row has this file name.
        val oldNote = noteDao.queryByFileName(fileName) ?: return -1L
        JournalLog.logDebugWithTag(logTag, "updateByFileName ${oldNote.id} oldData.remoteFileId")
        // The id and remoteFileId come from the stored row, so the update targets that row and
        // keeps its remote link, whatever the caller put in those fields.
        note.id = oldNote.id
        // An old flag of 4 becomes 3, and any other old flag becomes 1.
        note.pkbFlag = if (oldNote.pkbFlag == 4) 3 else 1
        note.remoteFileId = oldNote.remoteFileId
        updateNoteMetadata(note)
        // Returns the existing row id, not the update count.
        return oldNote.id
    }

    suspend fun updateNoteSyncState(fileName: String, id: Long, syncState: Int): Int {
        // No change notification is sent after a sync-state write.
        return AppScope.runInTransaction(noteDao.database, SyncStateTask(noteDao, syncState, id, fileName)) as Int
    }

    suspend fun deleteNoteByFileName(fileName: String): Int {
        // Only the row goes; no audio or thumbnail file is touched. The same task takes a remote
        // id with mode 1 below.
        val deleteCount = AppScope.runInTransaction(noteDao.database, StringNoteTask(noteDao, fileName, 0)) as Int
        notifyNotesChanged(deleteCount)
        return deleteCount
    }

    suspend fun deleteNoteByRemoteId(remoteId: String): Int {
        val deleteCount = AppScope.runInTransaction(noteDao.database, StringNoteTask(noteDao, remoteId, 1)) as Int
        notifyNotesChanged(deleteCount)
        return deleteCount
    }

    suspend fun deleteNotesById(noteId: List<Int>): Int {
        // Files are looked up and removed before the rows are deleted, so each id must still have
        // a row with a non-null fileName. Otherwise !! throws before any row is deleted.
        noteId.forEach { id ->
            val fileName = getNoteMetadataById(id)!!.fileName!!
            deleteAudioFile(fileName)
            deleteThumbnailFile(fileName)
        }
        val deleteCount = AppScope.runInTransaction(noteDao.database, IdListUpdateTask(
            noteDao, noteId, 3
        )) as Int
        if (deleteCount > 0) {
            notifyNotesChanged(deleteCount)
        }
        return deleteCount
    }

    /**
     * @param noteIds the note id strings; only their digits form the id
     * @return the number of rows successfully deleted
     */
    suspend fun deleteNotesByIdStrings(noteIds: List<String>?): Int {
        val idLongList = ArrayList<Long>()
        ArrayList<Boolean>(noteIds!!.size).apply {
            for (idString in noteIds) {
                // Non-digits are dropped, so "note-42" becomes "42" and then 42. A string with no
                // digits leaves "", and toLong then throws NumberFormatException.
                val filteredNoteIdString = idString.filter { it.isDigit() }
                val longValue = filteredNoteIdString.toLong()
                add(idLongList.add(longValue))
            }
        }
        // Rows are deleted first. The files are then removed using the raw id strings as their
        // names.
        val deleteCount = AppScope.runInTransaction(noteDao.database, IdListUpdateTask(
            noteDao, idLongList, 0
        )) as Int
        noteIds.forEach { id ->
            deleteAudioFile(id)
            deleteThumbnailFile(id)
        }
        if (deleteCount > 0) {
            notifyNotesChanged(deleteCount)
        }
        return deleteCount
    }

    suspend fun deleteNotesByIdList(noteIds: ArrayList<Int>): Int {
        // Same lookup precondition as deleteNotesById, but the ids go to the task with mode 1.
        noteIds.forEach { id ->
            val fileName = getNoteMetadataById(id)!!.fileName!!
            deleteAudioFile(fileName)
            deleteThumbnailFile(fileName)
        }
        val deleteCount = AppScope.runInTransaction(noteDao.database, IdListUpdateTask(
            noteDao, noteIds, 1
        )) as Int
        if (deleteCount > 0) {
            notifyNotesChanged(deleteCount)
        }
        return deleteCount
    }

    suspend fun deleteNotesByFileName(fileNames: List<String>): Int {
        // Files are removed even when no row matched. That happens after the transaction has
        // finished.
        val deleteCount = AppScope.runInTransaction(noteDao.database, IdListUpdateTask(noteDao, fileNames, 2)) as Int
        fileNames.forEach { fileName ->
            deleteAudioFile(fileName)
            deleteThumbnailFile(fileName)
        }
        if (deleteCount > 0) {
            notifyNotesChanged(deleteCount)
        }
        return deleteCount
    }

    /**
     * Exposes the shared DAO to callers that query it directly.
     */
    fun getNoteDao(): NoteDao = noteDao

    /**
     * Has the same pkbFlag and preference side effects as saveNote.
     */
    suspend fun insertNoteMetaData(note: NoteMetadata): Long = saveNote(note)

    /** Deletes the rows of the given ids that have no remote file; returns how many went. */
    suspend fun deleteNotesWithoutRemoteFile(noteIds: List<String?>): Int {
        // Each string is parsed with toInt and a null stays null in the list. A non-numeric string
        // throws NumberFormatException before the transaction runs.
        val deleteCount = AppScope.runInTransaction(noteDao.database, IdListUpdateTask(noteDao, noteIds.map { it?.toInt() }, 3)) as Int
        notifyNotesChanged(deleteCount)
        return deleteCount
    }

    /** Deletes the rows of the given file names that have no remote id; returns how many went. */
    suspend fun deleteNotesWithoutRemoteId(fileNames: List<String>): Int {
        // Uses the same task and mode as deleteNotesByFileName, but removes no files.
        val deleteCount = AppScope.runInTransaction(noteDao.database, IdListUpdateTask(noteDao, fileNames, 2)) as Int
        notifyNotesChanged(deleteCount)
        return deleteCount
    }

    private fun notifyNotesChanged(changed: Int) {
        // Zero or negative results, such as -1, notify nobody.
        if (changed > 0) {
            context.contentResolver.notifyChange(NoteMetadataContract.CONTENT_URI, null)
            // The NoteCallback bound in the root scope must be a NoteDeleter, or this cast throws
            // ClassCastException.
            val notifier = notifierLazy.value as NoteDeleter
            // tryEmit is used because this method does not suspend; its Boolean result is ignored.
            notifier.events.tryEmit(Unit)
        }
    }

    fun getNoteMetadataById(id: Int): NoteMetadata? {
        // The columns are read back by position below, so this list and the cursor indexes must
        // change together. The trailing 1 is the number of bound arguments.
        val query = RoomSQLiteQuery.acquire(
            "SELECT _id,file_name,remote_file_id,sync_status,is_deleted," +
                    "is_partial_save,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags," +
                    "has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note,summary," +
                    "pkb_flag,journal_id FROM note_metadata WHERE _id=?", 1
        )
        query.bindLong(1, id.toLong())
        // This is a blocking read. Room's check throws if the read is made inside a suspending
        // transaction.
        noteDao.database.assertNotSuspendingTransaction()
        val cursor: Cursor = androidx.room.util.query(noteDao.database, query, false, null)
        return try {
            // Only the first row is mapped. Nullable columns are tested with isNull, and the
            // others are read directly.
            if (cursor.moveToFirst()) {
                NoteMetadata(
                    id = cursor.getLong(0),
                    fileName = if (cursor.isNull(1)) null else cursor.getString(1),
                    remoteFileId = if (cursor.isNull(2)) null else cursor.getString(2),
                    syncStatus = cursor.getInt(3),
                    isDeleted = cursor.getInt(4),
                    isPartialSave = cursor.getInt(5),
                    title = if (cursor.isNull(6)) null else cursor.getString(6),
                    categoryId = if (cursor.isNull(7)) null else cursor.getLong(7),
                    dateCreated = cursor.getLong(8),
                    dateModified = cursor.getLong(9),
                    isFav = cursor.getInt(10),
                    mediaTags = if (cursor.isNull(11)) null else cursor.getString(11),
                    textTags = if (cursor.isNull(12)) null else cursor.getString(12),
                    hasMimeTypes = cursor.getInt(13),
                    thumbnailUrl = if (cursor.isNull(14)) null else cursor.getString(14),
                    noteType = cursor.getInt(15),
                    text = if (cursor.isNull(16)) null else cursor.getString(16),
                    searchExtra = if (cursor.isNull(17)) null else cursor.getString(17),
                    creator = if (cursor.isNull(18)) null else cursor.getString(18),
                    telsaZa = cursor.getInt(19),
                    summary = if (cursor.isNull(20)) null else cursor.getString(20),
                    pkbFlag = cursor.getInt(21),
                    journalId = if (cursor.isNull(22)) null else cursor.getLong(22),
                )
            }
            else {
                null
            }
        }
       finally {
            // Runs even when mapping throws, so the cursor is closed and the query goes back to
            // Room's pool.
            cursor.close()
            query.release()
        }
    }

    companion object {
        private fun deleteAudioFile(noteFile: String) {
            // An empty name is skipped, so the notes directory itself is never passed to File.
            if (noteFile.isNotEmpty()) {
                val dir = getNotesDirectory()
                val file = File(dir, noteFile)
                if (file.exists()) {
                    file.delete()
                }
            }
        }

        private fun deleteThumbnailFile(noteFile: String) {
            if (noteFile.isNotEmpty()) {
                val dir: File = getThumbnailsDir()
                // The thumbnail name is the base name from StringUtils.toBaseName plus ".png". A
                // missing file is skipped, and the result of delete is ignored.
                val file = File(dir, StringUtils.toBaseName(noteFile) + ".png")
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

}
