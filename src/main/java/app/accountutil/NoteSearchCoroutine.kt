/*
 * Runs the note search for NoteSearchActivity. It looks up NoteMetaDataManager in the root scope
 * of a registry and builds a Room query over note_metadata for the activity's query text. It then
 * wraps that query in a Room Flow and passes the flow, together with a SearchResultsLoader for the
 * activity, to c_2.x.
 */
package app.accountutil

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.async.NoteMetaDataManager
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.motorola.journal.manager.NoteSearchActivity
import notes.db.NoteQueryTask
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class NoteSearchCoroutine(private val activity: NoteSearchActivity) : suspend (CoroutineScope) -> Unit {
    /** The form SearchQueryCoroutine starts in the background. */
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: NoteSearchActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(p1: CoroutineScope) = run()

    suspend fun run() {
        val api = d_2.K()
        val service = api.scopeRegistry
        val container = service.rootScope
        val manager = container.get(
            NoteMetaDataManager::class, null, null
        ) as NoteMetaDataManager
        // The activity's query must be set before this runs, or !! throws NullPointerException.
        val query = activity.query!!
        val dao = manager.getDao()
        val debounce = dao.getNoteDao()
        // Four placeholders: 1 and 2 carry the text matched as a substring of the txt field of the
        // first two search_extra entries, and 3 and 4 are sort flags.
        val statement = RoomSQLiteQuery.acquire(
            "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,is_partial_save,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note,summary,pkb_flag,journal_id FROM note_metadata  where is_deleted = 0 and is_partial_save = 0 and (json_extract(search_extra, '$[0].txt') LIKE '%' || ? || '%' or json_extract(search_extra, '$[1].txt') LIKE '%' || ? || '%' ) ORDER BY  CASE WHEN ? = 1 THEN date_modified END DESC, CASE WHEN ? = 0 THEN date_modified END ASC",
            4
        )
        statement.bindString(1, query)
        statement.bindString(2, query)
        // With both flags at 1, the first CASE orders by date_modified DESC and the second is
        // always NULL, so the newest-modified notes come first.
        statement.bindLong(3, 1L)
        statement.bindLong(4, 1L)
        val tables = arrayOf("note_metadata")
        // Room re-runs the query whenever note_metadata changes; false means the query runs
        // outside a transaction.
        val flow = CoroutinesRoom.createFlow(
            debounce.database, false, tables, NoteQueryTask(debounce, statement, 1)
        )
        val listener = SearchResultsLoader(activity, null)
        c_2.x(flow, listener)
    }
}
