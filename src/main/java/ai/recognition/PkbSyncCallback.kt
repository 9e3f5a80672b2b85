/*
 * Handles the connection and result callbacks of one PKB sync pass. It drives the view model's
 * pending lists and job ID sets, and resumes the suspended caller once with the outcome. On a
 * successful bind it sends the pending updates, starts fetches, and starts lookups for the pending
 * removals. onResult then sorts each completed job by which ID set holds its job ID: fetchedIds,
 * savedIds, pendingDeleteIds or deleteJobIds. Some branches start delete jobs, whose IDs are added
 * to deleteJobIds so that isAllDone keeps the pass open until they finish as well.
 */
package ai.recognition

import android.content.Context
import kotlinx.coroutines.CancellableContinuation
import app.actions.AppScope
import app.journal.util.JournalLog
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.model.UseCaseResponse
import com.motorola.aicore.sdk.pkb.callback.PkbCallback
import com.motorola.journal.ai.PKBViewModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Callback for one PKB sync pass. Every resume of the continuation is guarded by isActive and followed
 * by cancel(null).
 */
class PkbSyncCallback(
    val manager: PkbViewModel,
    continuation: CancellableContinuation<Boolean>
) : PkbCallback {

    /**
     * Resuming a continuation twice throws, so every resume below first checks isActive.
     */
    val continuation: CancellableContinuation<Boolean> = continuation

    override fun onBindResult(result: AIConnectionState) {
        val manager = manager
        val continuation = continuation
        JournalLog.debug(manager.logTag, "on bind result : $result ")
        // The state is stored for every callback, including states that are neither CONNECTED nor
        // ERROR, which cause no further action.
        manager.connectionState = result
        if(AIConnectionState.CONNECTED == result){
            // The token is set only when both the PKB identity and the Lenovo user name are
            // non-null. Otherwise the pass continues without it.
            manager.pkbIdentity?.also {id->
                LenovoIDApi.getUserName(
                    com.bumptech.glide.d_2.K().get(Context::class, null, null) as Context
                ).also {
                    if(null != it) {
                        manager.pkbModel.setLenovoIdToken(id, "com.motorola.journal", it)
                    }
                }

            }
            manager.pendingUpdates.forEach {
                manager.saveJournalToPkb(it, true,null)
                // Each note's date update runs in the background and is not awaited by this pass.
                AppScope.runInBackground { manager.updateNoteDate(it) }
            }
            // The fetch chain continues from onResult, which calls processNextFetch again after
            // each completed fetched job.
            manager.processNextFetch()

            // Notes flagged for edit: look up their existing PKB entries first
            manager.pendingRemovals.forEach {
                // A negative value means no lookup job was recorded for the note, so no re-save
                // follows for it. deleteMarkedNote still runs for every note either way.
                val id = manager.fetchPkbData(it)
                if(id >= 0L) {
                    manager.pendingDeleteIds.add(id)
                    manager.pendingMap.put(id, it)
                }
                AppScope.runInBackground { manager.deleteMarkedNote(it) }
            }

            // If nothing is outstanding right after the jobs are sent, the pass ends here.
            // Otherwise a later onResult ends it.
            if(manager.isAllDone()){
                manager.finishPending()
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(true))
                    // The continuation has already been resumed at this point, so cancel does not
                    // change the delivered value.
                    continuation.cancel(null);
                }
            }
        }
        else if(AIConnectionState.ERROR == result){
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(false))
                continuation.cancel(null);
            }
        }
    }

    override fun onError(exception: Exception?) {
        val manager = manager
        val continuation = continuation
        JournalLog.debug(manager.logTag, "onerror exception ${exception?.localizedMessage}")
        // An error ends the pass only when no jobs remain. Otherwise the remaining results still
        // decide when it finishes.
        if(manager.isAllDone()){
            manager.finishPending()
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(false))
                continuation.cancel(null);
            }
        }
    }
    override fun onResult(response: OutputData) {
        val manager = manager
        val continuation = continuation
        val tag = manager.logTag
        JournalLog.debug(tag, "onResult:")

        try {
            val pkbModel = manager.pkbModel
            // Responses that are not COMPLETE are ignored entirely, including the isAllDone check.
            if (response.status == UseCaseResponse.COMPLETE) {
                JournalLog.debug(tag, "PKB useresponse complete ${response.jobId}")

                // remove both tests and uses up the job ID, so a repeated response for the same
                // job falls through to the later branches.
                if (manager.fetchedIds.remove(response.jobId)) {
                    JournalLog.debug(tag, "query resulturi = ${response.data?.uri}")
                    // Only the first text element is parsed. A null data or text skips the delete,
                    // but processNextFetch still runs.
                    response.data?.text?.get(0)?.let { json ->
                        val list = com.google.gson.Gson().fromJson(json, PKBViewModel.EntryList::class.java) as PKBViewModel.EntryList?
                        if (list != null && list.entries.isNotEmpty()) {
                            val ids = ArrayList<Long>()
                            list.entries.forEach {
                                ids.add(it.id)
                            }
                            if (ids.size > 0) {
                                val map = JSONObject()
                                // For entries with IDs 5 and 9, the request body is
                                // {"entries":[5,9]}.
                                val entries = JSONArray(ids)
                                map.put("entries", entries)
                                val deleteResponse = pkbModel.deletePkbData(
                                    DataContainer(listOf(map.toString()))
                                )
                                // The delete job ID is recorded so that isAllDone waits for its
                                // completion.
                                manager.deleteJobIds.add(deleteResponse)
                                // The key is removed together with the job, so each fetched job
                                // notifies at most once.
                                val key = manager.idToKey.remove(response.jobId)
                                AppScope.runInBackground {
                                    manager.notifyNoteUpdated(key)
                                }
                            }
                        }
                    }
                    manager.processNextFetch()
                } else if (manager.savedIds.remove(response.jobId)) {
                    JournalLog.debug(tag, "save completed for ${response.jobId}")
                } else if (manager.pendingDeleteIds.remove(response.jobId)) {
                    JournalLog.debug(tag, "get resp for edit list ")
                    val pkbmodel = manager.pkbModel

                    JournalLog.debug(tag,"query result ${response.data?.text} uri = ${response.data?.uri}")
                    response.data?.text?.get(0)?.let { json ->
                        val pkbData = com.google.gson.Gson().fromJson(json, PKBViewModel.EntryList::class.java) as PKBViewModel.EntryList?
                        var query: String? = null
                        if (pkbData != null) {
                            // No existing entry was found, so the flagged note is saved fresh,
                            // with a null query.
                            if (pkbData.entries.isEmpty()) {
                                val missedNote = manager.pendingMap.remove(response.jobId)
                                if (missedNote != null) {
                                    manager.saveJournalToPkb(missedNote, false,null)
                                }
                            } else {
                                var entryId: Long
                                val ids = ArrayList<Long>()
                                pkbData.entries.forEach {
                                    entryId = it.id
                                    ids.add(entryId)
                                    // When there are several entries, query ends up holding the
                                    // caption of the last one.
                                    query = it.caption
                                }
                                if (ids.size > 0) {
                                    val missedNote = manager.pendingMap.remove(response.jobId)
                                    if (missedNote != null) {
                                        // The note is re-saved with that caption before the delete
                                        // of its old entries is sent.
                                        manager.saveJournalToPkb(missedNote, false, query)
                                    }
                                    val map = JSONObject()
                                    val entries = JSONArray(ids)
                                    map.put("entries", entries)
                                    val pkbResp = pkbmodel.deletePkbData(
                                        DataContainer(listOf(map.toString()))
                                    )
                                    manager.deleteJobIds.add(pkbResp)
                                }
                            }
                        }
                    }

                } else if (manager.deleteJobIds.remove(response.jobId)) {
                    JournalLog.debug(tag, "delete completed for ${response.jobId}")
                }

                // Resume the waiting caller once every pending PKB job has finished
                if (manager.isAllDone()) {
                    manager.finishPending()
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.success(true))
                        continuation.cancel(null);
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the pass: pending state is finished and the caller is resumed
            // with false.
            e.printStackTrace()
            JournalLog.logError(tag, "exception encountered $e")
            // Unlike the normal path, finishPending here runs without checking isAllDone.
            manager.finishPending()
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(false))
                continuation.cancel(null);
            }
        }
    }
}
