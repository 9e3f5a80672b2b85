/*
 * Sends journal notes to a personal knowledge base service and marks them as handled in the local
 * database. runPendingWork waits for LoadPendingNotesJob to fill the pending lists, then binds to
 * the service through PkbSyncCallback when any of pendingUpdates, pendingRemovals or
 * pendingJournals holds work. The id lists record job ids returned by savePkbData and getPkbData,
 * and isAllDone reports when every tracked list has emptied. Saving builds one JSON object per
 * note; fetching asks for the id and caption of entries whose data matches a note's uri.
 */
package ai.recognition

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import app.actions.AppScope
import app.async.NoteMetaDataManager
import app.journal.util.LogTags
import app.journal.util.JournalLog
import account.util.AccountTokenUtil
import com.bumptech.glide.d_2
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.pkb.PersonalKnowledgeBase
import com.motorola.journal.R
import com.motorola.journal.note.SearchableInfoCreator
import session.AccountSessionProvider
import kotlinx.coroutines.suspendCancellableCoroutine
import model.NoteMetadata
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The lists and maps are plain, unsynchronized collections shared between this class and the
 * callbacks and jobs it hands itself to.
 */
class PkbViewModel(val pkbModel: PersonalKnowledgeBase) : ViewModel() {
    val logTag = "PKBViewModel>>"
    val savedIds = ArrayList<Long>()
    private val pendingSaveIds = ArrayList<Long>()
    val pendingDeleteIds = ArrayList<Long>()
    val fetchedIds = ArrayList<Long>()
    val pendingMap = HashMap<Long, NoteMetadata>()
    var pendingUpdates: MutableList<NoteMetadata> = ArrayList()
    var pendingJournals: MutableList<NoteMetadata> = ArrayList()
    var pendingRemovals: MutableList<NoteMetadata> = ArrayList()
    val idToKey = HashMap<Long, String>()
    var connectionState: AIConnectionState? = null
    var pkbIdentity: String? = null
    /**
     * Being lazy, checkModelStatus runs at most once per instance, so later calls to
     * isModelAvailable reuse the first status even if the model's availability changes.
     */
    private val modelState = lazy {
        pkbModel.checkModelStatus()
    }

    suspend fun runPendingWork() {
        // Suspends until LoadPendingNotesJob resumes this continuation, so the pending lists are
        // filled before they are checked below.
        suspendCoroutine<Boolean> { cont ->
            AppScope.runInBackground { LoadPendingNotesJob(this@PkbViewModel, cont).load() }
        }
        val context: Context = d_2.K().get(Context::class, null, null) as Context
        this.pkbIdentity = AccountTokenUtil.getStToken(context)
        // With nothing pending, the service is never bound and the call returns at once.
        if (!pendingUpdates.isEmpty() || !pendingRemovals.isEmpty() || !pendingJournals.isEmpty()) {
            JournalLog.logDebugWithTag(this.logTag, "bindToPkbService")
            // Suspends until PkbSyncCallback resumes the continuation; its Boolean result is
            // ignored here.
            suspendCancellableCoroutine<Boolean> { cont2 ->
                try {
                    pkbModel.bindToService(PkbSyncCallback(this, cont2), true, null)
                } catch (th: Throwable) {
                    th.printStackTrace()
                    // Resuming with false when binding throws keeps the coroutine from waiting
                    // forever for a callback that will never arrive.
                    cont2.resume(false)
                }
            }
        }
    }

    private fun disconnectIfConnected() {
        // Unbinds only when the recorded state is CONNECTED; any other or null state leaves the
        // binding untouched.
        if (this.connectionState == AIConnectionState.CONNECTED) {
            pkbModel.unbindFromService()
        }
    }

    private fun deleteByType(type: Long) {
        val eDao = d_2.K().get(NoteMetaDataManager::class, null, null) as NoteMetaDataManager
        val noteDao = eDao.getDao().getNoteDao()
        val database = noteDao.database
        database.assertNotSuspendingTransaction()
        // Binds 4 at argument 1 and the given value at argument 2 of the prepared statement from
        // rowQuery13.
        val acquire = noteDao.rowQuery13.acquire()
        acquire.bindLong(1, 4L)
        acquire.bindLong(2, type)
        // The outer finally returns the statement to rowQuery13 even if beginTransaction throws.
        try {
            database.beginTransaction()
            try {
                acquire.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                // endTransaction without a prior setTransactionSuccessful rolls the update back,
                // so a failing executeUpdateDelete changes nothing.
                database.endTransaction()
            }
        } finally {
            noteDao.rowQuery13.release(acquire)
        }
    }

    fun fetchPkbData(data: NoteMetadata): Long {
        Log.d(
            LogTags.callerTag(),
            "$logTag getpkbdata for ${data.uriString}"
        )
        // The request has the form {"fields":["id","caption"],"dataFuzzy":<note uri>}.
        val requestJson = JSONObject()
        requestJson.put(
            "fields",
            JSONArray(listOf("id", "caption"))
        )
        requestJson.put("dataFuzzy", data.uriString)
        val requestData = DataContainer(
            listOf(requestJson.toString())
        )
        return pkbModel.getPkbData(requestData)
    }

    fun isModelAvailable(): Boolean {
        JournalLog.logDebugWithTag(logTag, "Is model available : ${modelState.value}")
        return modelState.value is AiStatus.Available
    }

    fun processNextFetch() {
        if (pendingJournals.size > 0) {
            // Takes one journal per call from the front of the list; an empty list makes the call
            // a no-op.
            val nextPkbData = pendingJournals.removeFirst()
            if (nextPkbData != null) {
                val pkbId = fetchPkbData(nextPkbData)
                // A negative id is treated as a failed request, and the journal is dropped because
                // it was already removed from the list.
                if (pkbId >= 0L) {
                    fetchedIds.add(pkbId)
                    // Mapping the returned id to the note key lets a later response be matched
                    // back to its note.
                    idToKey.put(pkbId, nextPkbData.key)
                }
            }
        }
    }

    private fun hasNoPendingWork(): Boolean {
        // Only these four id lists are checked; entries still waiting in pendingJournals,
        // pendingUpdates or pendingRemovals do not keep this false.
        return (((savedIds.isEmpty() && pendingSaveIds.isEmpty()) &&
                pendingDeleteIds.isEmpty()) && fetchedIds.isEmpty())
    }

    fun saveJournalToPkb(
        journalData: NoteMetadata,
        pkbEnabled: Boolean,
        modelId: String?
    ) {
        // Stops only when the session explicitly reports false and pkbEnabled is true; a null
        // session value lets the save go ahead.
        if (AccountSessionProvider.isPkbEnabled() == false && pkbEnabled) {
            Log.d(
                LogTags.callerTag(),
                "$logTag, pkb is disabled - exiting without new save"
            )
            return
        }
        val context: Context = d_2.K().get(Context::class, null, null) as Context
        var category = context.getString(R.string.app_name)
        // Type 2 picks the audio title, or the untitled audio title when the description is null
        // or empty; type 1 picks the image title; any other type keeps the app name.
        category = when (journalData.type) {
            2 -> {
                if (!journalData.description.isNullOrEmpty())
                    context.getString(R.string.as_category_audio_journal_title)
                else
                    context.getString(R.string.as_category_untitled_audio_journal_title)
            }
            1 -> context.getString(R.string.as_category_image_journal_title)
            else -> category
        }
        val summary = customSummary(journalData)
        JournalLog.logDebug("summary sent to PKB - $summary")
        // Without a summary, pkbNote stays null and nothing is sent.
        val pkbNote = summary?.let {
            PkbNoteData(category, journalData.title, it, journalData.date, journalData.uriString)
        }
        pkbNote?.let {
            val data = JSONObject()
            val cat = it.category
            data.put("category", cat)
            data.put("title", it.title)
            data.put("summary", it.summary)
            data.put(
                "date",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(it.date))
            )
            data.put("data", it.uriString)
            // Only titled audio journals carry the caption, because the untitled audio category
            // string is compared against the titled one.
            if (context.getString(R.string.as_category_audio_journal_title) == cat) {
                data.put("caption", modelId)
            }
            val request = DataContainer(
                listOf(data.toString())
            )
            // The id returned for each save request is kept so isAllDone stays false until it is
            // cleared.
            savedIds.add(pkbModel.savePkbData(request))
        }
    }

    /** The ids of the delete jobs sent for replaced or removed entries. */
    val deleteJobIds: ArrayList<Long>
        get() = pendingSaveIds

    /**
     * Returns the same result as hasNoPendingWork.
     */
    fun isAllDone(): Boolean = hasNoPendingWork()

    fun finishPending() = disconnectIfConnected()

    /** A note sent to the PKB is marked done (pkb_flag 4). */
    fun updateNoteDate(note: NoteMetadata) = deleteByType(note.id)

    /** A note whose old entries are replaced is marked done (pkb_flag 4). */
    fun deleteMarkedNote(note: NoteMetadata) = deleteByType(note.id)

    /** A removed note whose entries are deleted is marked done (pkb_flag 4). */
    fun notifyNoteUpdated(key: String?) {
        // A null key or one that does not parse as a Long is ignored.
        key?.toLongOrNull()?.let { deleteByType(it) }
    }

    companion object {
        /**
         * Exposes the private deleteByType as a static call for Java callers.
         */
        @JvmStatic
        fun deleteByType(viewModel: PkbViewModel, id: Long) = viewModel.deleteByType(id)
    }

    // Uses the stored summary, otherwise the trimmed text of the last searchable info of type 3.
    private fun customSummary(journalData: NoteMetadata): String? {
        var summaryData: String? = null
        // A summary made only of whitespace counts as missing.
        if (journalData.summary == null || journalData.summary.isNullOrBlank()) {
            if (!journalData.searchableInfoJson.isNullOrEmpty()) {
                // Malformed JSON makes the JSONArray constructor throw JSONException, which
                // propagates to the caller.
                val searchableInfos = JSONArray(journalData.searchableInfoJson)
                for (index in 0 until searchableInfos.length()) {
                    val dta = SearchableInfoCreator.fromJson(searchableInfos.getJSONObject(index))
                    // Later matches overwrite earlier ones: for entries of types 3 " a ", 1 and 3
                    // " b ", the result is "b".
                    if (dta?.type == 3) {
                        summaryData = dta.text
                    }
                }
                // Text made only of whitespace trims to an empty string, which is still returned
                // and saved.
                summaryData = summaryData?.trim()
            }
        } else {
            summaryData = journalData.summary
        }
        return summaryData
    }

}
