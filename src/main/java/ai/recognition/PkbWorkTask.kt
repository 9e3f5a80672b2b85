/*
 * Runs one personal knowledge base sync for the given worker and turns its outcome into a
 * WorkManager result. It builds a fresh PkbViewModel, lets runPendingWork finish, and asks for a
 * retry on either of two caught exceptions.
 */
package ai.recognition

import android.os.TransactionTooLargeException
import android.util.Log
import androidx.work.ListenableWorker
import app.journal.util.LogTags
import app.journal.util.JournalLog
import com.motorola.aicore.sdk.pkb.PersonalKnowledgeBase
import com.motorola.journal.ai.PKBWorker

class PkbWorkTask(private val worker: PKBWorker) {
    suspend fun run(): ListenableWorker.Result {
        JournalLog.logDebugWithTag(
            "PKBWorker", "doWork ${worker.params.tags}")
        // A new model per run means no pending lists or cached model status carry over between
        // runs.
        val model = PkbViewModel(PersonalKnowledgeBase(worker.appContext))

        return try {
            model.runPendingWork()
            // Success is reported whenever runPendingWork returns, even when binding failed and
            // resumed with false.
            ListenableWorker.Result.success()
        } catch (th: IllegalStateException) {
            Log.e(LogTags.callerTag(), "IllegalStateException caught ${th.localizedMessage} ${th.printStackTrace()}")
            ListenableWorker.Result.Retry()
        } catch (th2: TransactionTooLargeException) {
            Log.e(LogTags.callerTag(), "TransactionTooLargeException caught ${th2.localizedMessage} ${th2.printStackTrace()}")
            ListenableWorker.Result.Retry()
        }
    }
}
