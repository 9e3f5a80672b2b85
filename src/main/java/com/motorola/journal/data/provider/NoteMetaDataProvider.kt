/*
 * Exposes note metadata rows to system apps through a content provider that only reads and
 * deletes. The matcher sorts each URI into the whole table, a numeric note id or a file name, and
 * that code picks either the SQL filter or the ids to delete. Query and delete both check first
 * that the caller is a system app, and both use the manager set in onCreate, so onCreate must
 * succeed before either runs. A delete that removes rows schedules a background knowledge-base
 * worker when its model is available.
 */
package com.motorola.journal.data.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.util.Log

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.bumptech.glide.d_2
import com.motorola.aicore.sdk.pkb.PersonalKnowledgeBase
import com.motorola.journal.ai.PKBWorker

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.runBlocking

import app.async.NoteMetaDataManager
import app.async.NoteMetadataContract
import ai.recognition.PkbViewModel
import app.journal.util.ComponentUtils
import app.journal.util.LogTags
import app.journal.util.JournalLog

class NoteMetaDataProvider : ContentProvider() {

    companion object {
        const val NO_MATCH = 0
        /**
         * Returns the last segment as an Int only when the path has more than one segment, so
         * note_metadata/7 gives 7 and bare note_metadata gives NO_MATCH, which is 0; a non-numeric
         * last segment throws NumberFormatException.
         */
        fun Uri.getId(): Int? {
            Log.d(LogTags.callerTag(), "NoteMetaDataProvider getId $this")
            return if (pathSegments.size > 1) {
                lastPathSegment?.toInt()
            } else NO_MATCH
        }
    }

    /**
     * Codes are 1 for the table, 2 for a numeric id and 3 for any other single segment;
     * note_metadata/42 gets code 2 because the # pattern is added before the wildcard and the
     * first matching pattern wins.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("com.motorola.journal.noteprovider", "note_metadata", 1)
        addURI("com.motorola.journal.noteprovider", "note_metadata/#", 2)
        addURI("com.motorola.journal.noteprovider", "note_metadata/*", 3)
    }

    private lateinit var noteMetaDataManager: NoteMetaDataManager

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // Non-system callers get 0 without storage being touched.
        if (!ComponentUtils.isSystemApp(context, callingPackage)) return NO_MATCH
        val type = uriMatcher.match(uri)
        var result = NO_MATCH
        val scope = EmptyCoroutineContext
        when (type) {
            1 -> {
                // For the table URI the ids come from selectionArgs, not selection: null args
                // delete an empty list, and an entry such as "abc" throws on toInt.
                val items = selectionArgs?.map { item -> item.toInt() }?.toMutableList() ?: mutableListOf()
                // runBlocking holds the calling thread until the suspend delete returns, so result
                // is set before it is checked below.
                runBlocking(scope) {
                    result = noteMetaDataManager.deleteNotes(items)
                }
            }
            2 -> uri.getId()?.let { noteId ->
                val id = mutableListOf(noteId)
                runBlocking(scope) {
                    result = noteMetaDataManager.deleteNotes(id)
                }
            }
            else -> {}
        }
        // Only a delete that removed at least one row starts the worker. The unique name with
        // APPEND_OR_REPLACE queues the new run after any pending one instead of running two at
        // once, and starts a fresh chain if the earlier one failed or was cancelled.
        if (result > 0) {
            context?.let { context ->
                val kb = PersonalKnowledgeBase(context)
                val viewModel = PkbViewModel(kb)
                if (viewModel.isModelAvailable()) {
                    val appContext = d_2.K().get<Context>()
                    val workManager = WorkManager.getInstance(appContext)
                    JournalLog.logDebugWithTag("PKBWorker", "creating work request")
                    val workRequest = OneTimeWorkRequest.Builder(PKBWorker::class.java).build()
                    JournalLog.logDebugWithTag("PKBWorker", "enqueuing work")
                    workManager.enqueueUniqueWork("PkbJournalWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
                }
            }
        }
        return result
    }

    override fun getType(uri: Uri): String? {
        // An unmatched URI throws IllegalArgumentException instead of returning null.
        return when (uriMatcher.match(uri)) {
            1 -> NoteMetadataContract.DIR_MIME_TYPE
            2 -> NoteMetadataContract.ITEM_MIME_TYPE
            3 -> NoteMetadataContract.ITEM_MIME_TYPE
            else -> throw IllegalArgumentException("Invalid URI!")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }


    override fun onCreate(): Boolean {
        // Without a context this returns false and leaves the lateinit manager unset, so query and
        // delete would throw on first use.
        context?.let {
            noteMetaDataManager = d_2.K().get<NoteMetaDataManager>()
            return true
        }
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        if (!ComponentUtils.isSystemApp(context, callingPackage)) return null

        val type = uriMatcher.match(uri)
        // A blank id adds no extra clause below, which is the case for code 1 and for a URI whose
        // id cannot be read.
        var id = ' '.toString()
        when (type) {
            1 -> {
            }
            2 -> id = uri.getId()?.let { "_id = '$it'" } ?: id
            // single quotes in the file name are doubled so they stay inside the SQL literal
            3 -> id = uri.lastPathSegment?.let { "file_name = '${it.replace("'", "''")}'" } ?: id
            else -> return null
        }

        val selectedColumns = projection ?: arrayOf()
        // Projection ["_id", "title"] is joined to "_id, title", and a null or empty projection
        // selects *.
        val columns = if (selectedColumns.isEmpty()) "" else
            selectedColumns.reduce { total, current -> "$total, $current" }
        val queryColumns = if (columns.isBlank()) "*" else columns

        val order = sortOrder?.let { "ORDER BY $it" } ?: ""
        val orderBy = order
        // Deleted rows are always hidden, but partial saves are hidden only when the selection is
        // not blank: "title = ?" becomes "is_deleted = 0  AND is_partial_save = 0  AND (title =
        // ?)".
        val sanitizeSelection =
            selection?.let {
                if (it.isBlank()) "is_deleted = 0 " else "is_deleted = 0  AND is_partial_save = 0  AND ($it)"
            } ?: "is_deleted = 0 "

        var queryString = "SELECT $queryColumns FROM note_metadata WHERE $sanitizeSelection"

        queryString += if (id.isBlank()) "" else " AND $id"
        queryString += " $orderBy"

        // Null entries are dropped from the bind arguments before the query runs.
        val query = SimpleSQLiteQuery(queryString, selectionArgs?.filterNotNull()?.toTypedArray())
        return noteMetaDataManager.getDao().getNoteDao().getNotePreview(query)
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        // Every update reports zero changed rows.
        return 0
    }
}
