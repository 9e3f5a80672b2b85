/*
 * Holds activity and permission results back until the subclass marks loading complete, then
 * passes them to an ActivityResultDispatcher in arrival order. Each result callback either
 * dispatches at once or queues into pendingResults by request code, and setting isLoadComplete to
 * true drains that queue. The dispatcher's state is saved and restored through the saved-state
 * registry under one key, so it survives recreation.
 */
package activity.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.contextaware.OnContextAvailableListener
import app.di.note.BaseNoteActivity
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates

abstract class ResultDispatchActivity : AppCompatActivity() {
    // Results that arrive before loading has completed wait in pendingResults and are dispatched here.
    var isLoadComplete: Boolean by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            // The observer runs on every assignment, but only a true value drains the queue, and
            // clearing it afterwards means each queued result is dispatched once.
            pendingResults.forEach { (_, result) ->
                activityResultDispatcher.dispatchResult(result.requestCode, result.resultCode, result.data)
            }
            pendingResults.clear()
        }
    }

    val nextRequestCode = AtomicInteger()
    /**
     * Keyed by request code, so a later result with the same code replaces the earlier one, while
     * insertion order sets the dispatch order.
     */
    val pendingResults = LinkedHashMap<Int, ActivityResultData>()
    val activityResultDispatcher = ActivityResultDispatcher(this as BaseNoteActivity)

    init {
        savedStateRegistry.registerSavedStateProvider(
            "note:activity-result"
        ) { Bundle().apply { activityResultDispatcher.onSaveInstanceState(this) } }
        addOnContextAvailableListener(object : OnContextAvailableListener {
            override fun onContextAvailable(context: Context) {
                // Restored state can only be consumed once the registry has restored it, which is
                // why this waits for the context to become available.
                savedStateRegistry.consumeRestoredStateForKey("note:activity-result")?.run {
                    activityResultDispatcher.onRestoreInstanceState(this)
                }
            }
        })
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isLoadComplete) {
            activityResultDispatcher.dispatchResult(requestCode, resultCode, data)
        } else {
            pendingResults[requestCode] = ActivityResultData(requestCode, resultCode, data)
        }
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results go into an Intent under the androidx permission-contract extra keys
        // with result code -1 (RESULT_OK), so the dispatcher handles them like any other activity
        // result.
        val intent = Intent().apply {
            putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
            putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", grantResults)
        }
        if (isLoadComplete) {
            activityResultDispatcher.dispatchResult(requestCode, -1, intent)
        } else {
            pendingResults[requestCode] = ActivityResultData(requestCode, -1, intent)
        }
    }
}
