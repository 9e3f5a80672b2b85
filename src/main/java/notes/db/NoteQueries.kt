package notes.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import model.Category
import model.NoteMetadata
import java.util.concurrent.Callable

/**
 * The queries NoteDao offers as suspend functions. NoteDao extends this class: reads map their
 * rows with NoteQueryTask, writes run one of NoteDao's shared statements in a transaction.
 */
abstract class NoteQueries {
    private val dao: NoteDao
        get() = this as NoteDao

    /** Implemented by NoteDao. */
    abstract suspend fun queryByFileName(fileName: String?): NoteMetadata?

    suspend fun checkFileExists(fileName: String?): NoteMetadata? = queryByFileName(fileName)

    suspend fun countActiveNotes(): Int =
        read<Int?>("SELECT COUNT(*) FROM note_metadata WHERE is_deleted = 0 AND is_partial_save = 0", 3) ?: 0

    suspend fun countPartialSavedNotes(fileName: String): Int =
        read<Int?>("SELECT COUNT(*) FROM note_metadata WHERE file_name = ? AND is_partial_save = 1", 4, fileName) ?: 0

    /** Notes with the given sync status, partial saves left out, by modification time. */
    suspend fun getUnsyncedNotes(syncStatus: Int, newestFirst: Boolean): List<NoteMetadata> {
        val order = if (newestFirst) 1 else 0
        return read(
            "$NOTE_SELECT WHERE sync_status = ? AND is_partial_save = 0 ORDER BY CASE WHEN ? = 1 THEN date_modified END DESC, CASE WHEN ? = 0 THEN date_modified END ASC",
            0, syncStatus, order, order
        )
    }

    suspend fun getAllCategories(notesType: Int): List<Category> =
        read("SELECT * FROM category WHERE notes_type = ?", 5, notesType)

    /** Runs a caller's query on note_metadata, for the note provider. */
    fun getNotePreview(query: SupportSQLiteQuery): Cursor = dao.database.query(query)

    /** Deletes the row unless it has a remote file or a PKB flag; see forceDeleteByFileName. */
    suspend fun deleteByFileName(fileName: String?): Int = update(dao.rowQuery4, fileName)

    suspend fun forceDeleteByFileName(fileName: String?): Int = update(dao.rowQuery0, fileName)

    suspend fun updateAllPartialNotesToSaved(): Int = update(dao.rowQuery5)

    suspend fun markAsPartialSaved(fileName: String): Int = update(dao.rowQuery6, fileName)

    suspend fun deleteNotesWithoutAFile(): Int = update(dao.rowQuery7)

    /** Removes the category maps whose note is gone. */
    suspend fun deleteNotesWithoutAMetaDataEntry(): Int = update(dao.rowQuery9)

    /** The remote file is gone: the note loses its remote id and is uploaded again. */
    suspend fun invalidateSync(fileName: String?): Int = update(dao.rowQuery10, fileName)

    suspend fun markAsSynced(remoteFileId: String?, fileName: String?): Int = update(dao.rowQuery11, remoteFileId, fileName)

    private suspend fun update(statement: StatementFactory, vararg args: Any?): Int =
        CoroutinesRoom.execute(dao.database, true, Callable { write(dao, statement, *args) })

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> read(sql: String, kind: Int, vararg args: Any?): T {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        bindAll(query, *args)
        return CoroutinesRoom.execute(dao.database, false, CancellationSignal(), NoteQueryTask(dao, query, kind)) as T
    }

    companion object {
        const val NOTE_SELECT = "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,is_partial_save,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note,summary,pkb_flag,journal_id FROM note_metadata"

        /** Binds the values from index 1 on; booleans as 1 or 0. */
        @JvmStatic
        fun bindAll(statement: SupportSQLiteProgram, vararg values: Any?) {
            values.forEachIndexed { i, value ->
                when (value) {
                    null -> statement.bindNull(i + 1)
                    is String -> statement.bindString(i + 1, value)
                    is Boolean -> statement.bindLong(i + 1, if (value) 1L else 0L)
                    is Number -> statement.bindLong(i + 1, value.toLong())
                    else -> throw IllegalArgumentException("Cannot bind $value at index ${i + 1}")
                }
            }
        }

        /** Runs one of the shared statements with the given values in a transaction; returns the rows changed. */
        @JvmStatic
        fun write(dao: NoteDao, statement: StatementFactory, vararg args: Any?): Int {
            val db = dao.database
            val stmt = statement.acquire()
            try {
                bindAll(stmt, *args)
                db.beginTransaction()
                try {
                    val count = stmt.executeUpdateDelete()
                    db.setTransactionSuccessful()
                    return count
                } finally {
                    db.endTransaction()
                }
            } finally {
                statement.release(stmt)
            }
        }
    }
}
