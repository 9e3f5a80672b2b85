/*
 * Loads three lists of note metadata rows from the note_metadata table into the view model,
 * selected by pkb_flag values 1, 2 and 3, then resumes the waiting continuation with true. Each
 * list goes through queryNotes, which takes the note DAO's Room database, runs the raw SQL on it,
 * and passes the cursor to readNotes to build NoteMetadata objects. The queries run one after
 * another on the calling thread. If any of them throws, the exception leaves load before the
 * continuation is resumed.
 */
package ai.recognition

import android.database.Cursor
import app.async.NoteMetaDataManager
import model.NoteMetadata
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LoadPendingNotesJob(
    val manager: PkbViewModel,
    val continuation: Continuation<Boolean>
) {
    public suspend fun load() {
        // Flag 1 rows become pendingUpdates, but only when is_partial_save is 0, so unfinished
        // saves wait for a later pass.
        manager.pendingUpdates = queryNotes(
            "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,is_partial_save,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note,summary,pkb_flag,journal_id FROM note_metadata where pkb_flag = 1 AND  is_partial_save = 0"
        )

        // pkb_flag 2 notes (removed): their entries are looked up and deleted one by one.
        // Partial saves are not filtered here.
        manager.pendingJournals = queryNotes(
            "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,is_partial_save,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note,summary,pkb_flag,journal_id FROM note_metadata where pkb_flag = 2"
        )

        // Flag 3 rows become pendingRemovals, which the sync callback looks up in the PKB and
        // deletes after binding.
        manager.pendingRemovals = queryNotes(
            "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,is_partial_save,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note,summary,pkb_flag,journal_id FROM note_metadata where pkb_flag = 3"
        )

        // Resumes only after all three lists are assigned, so the resumed caller sees them all
        // filled.
        continuation.resume(true)
    }

    // Runs a query against the note database and maps every row, releasing the query afterwards
    private fun queryNotes(sql: String): MutableList<NoteMetadata> {
        // The NoteMetaDataManager is looked up by class, and its note DAO is used only to reach
        // the Room database the query runs on.
        val dao = (com.bumptech.glide.d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager)
            .getDao().getNoteDao()
        // The argument count is 0 because the SQL has its filter values written in and no bind
        // parameters.
        val query = androidx.room.RoomSQLiteQuery.acquire(sql, 0)
        val db = dao.database
        // Room throws here if called inside a suspending transaction, so this blocking query
        // cannot run inside one.
        db.assertNotSuspendingTransaction()
        // No cancellation signal is given, so the query cannot be cancelled once started.
        val cursor = androidx.room.util.query(db, query, false, null)
        try {
            return readNotes(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun readNotes(cursor: Cursor): MutableList<NoteMetadata> {
        // The list is presized to the row count. An empty result gives an empty list, not null.
        val list = ArrayList<NoteMetadata>(cursor.count)
        // The cursor starts before the first row, so moveToNext reads each row exactly once and
        // stops after the last.
        while (cursor.moveToNext()) {
            cursor.apply {
                // Column indexes follow the SELECT column order (0 is _id, 22 is journal_id), so a
                // column added to or reordered in the three queries must be matched here. Nullable
                // columns are checked with isNull so that SQL NULL maps to Kotlin null.
                list.add(
                    NoteMetadata(
                        id = getLong(0),
                        fileName = if (isNull(1)) null else getString(1),
                        remoteFileId = if (isNull(2)) null else getString(2),
                        syncStatus = getInt(3),
                        isDeleted = getInt(4),
                        isPartialSave = getInt(5),
                        title = if (isNull(6)) null else getString(6),
                        categoryId = if (isNull(7)) null else getLong(7),
                        dateCreated = getLong(8),
                        dateModified = getLong(9),
                        isFav = getInt(10),
                        mediaTags = if (isNull(11)) null else getString(11),
                        textTags = if (isNull(12)) null else getString(12),
                        hasMimeTypes = getInt(13),
                        thumbnailUrl = if (isNull(14)) null else getString(14),
                        noteType = getInt(15),
                        text = if (isNull(16)) null else getString(16),
                        searchExtra = if (isNull(17)) null else getString(17),
                        creator = if (isNull(18)) null else getString(18),
                        telsaZa = getInt(19),
                        summary = if (isNull(20)) null else getString(20),
                        pkbFlag = getInt(21),
                        journalId = if (isNull(22)) null else getLong(22)
                    )
                )
            }

        }

        return list
    }
}
