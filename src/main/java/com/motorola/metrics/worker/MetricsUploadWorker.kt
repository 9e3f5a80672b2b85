/*
 * Runs as a WorkManager coroutine job that collects the daily stats event and checks the metrics
 * server's health. When the server is healthy and a token is found, it posts the event with that
 * token. Each step is appended to MetricsLogFile. Every path, including an early exit or a caught
 * exception, ends in finishWork(), which always returns success, so WorkManager treats each run as
 * complete.
 */
package com.motorola.metrics.worker

import analytics.model.TokenType
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import android.content.Context
import android.util.Log
import app.notes.util.NoteUtils
import com.google.gson.Gson
import com.motorola.journal.sync.MoveFlagsCompat
import app.journal.util.LogTags
import metrics.log.MetricsLogFile
import metrics.publish.LenovoIdTokenProvider
import metrics.publish.MetricsPublisher
import network.http.NetworkClient

class MetricsUploadWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    /**
     * Both lazies resolve on their first read inside doWork() and are reused by later reads in the
     * same run.
     */
    private val tokenInfoLazy: Lazy<MetricsPublisher?> = lazy { MetricsPublisher.Companion.instance }
    private val lenovoIdLazy: Lazy<LenovoIdTokenProvider> = lazy { LenovoIdTokenProvider() }

    override suspend fun doWork(): Result {
        val startMessage = "doWork() with package: " + context.packageName
        if (LogTags.isDebugBuild) {
            Log.d(LogTags.callerTag(), startMessage)
        }
        MetricsLogFile.append(context, "doWork() with package: " + context.packageName)
        try {
            // Without a publisher or a stats event, the run ends here, before recordUpload().
            val publisher = tokenInfoLazy.value ?: return finishWork()
            val dailySummaryEvent = publisher.collectDailyStats() ?: return finishWork()
            val payloadMessage = "daily stat event final payload: " + Gson().toJson(dailySummaryEvent)
            if (LogTags.isDebugBuild) {
                Log.d(LogTags.callerTag(), payloadMessage)
            }
            val resolveServerUrl = MetricsPublisher.Companion.instance?.resolveServerUrl()
            // This is null when no server URL resolves; only an explicit true goes on to posting.
            val isHealthy: Boolean? = if (resolveServerUrl != null) {
                MoveFlagsCompat.client().withBaseUrl(resolveServerUrl).healthCheck()
            } else {
                null
            }
            MetricsLogFile.append(context, "server health is $isHealthy")
            if (isHealthy == true) {
                val tokenInfo = tokenInfoLazy.value?.readTokenInfo()
                MetricsLogFile.append(context, "PostDailyEvent, TokenInfo: $tokenInfo, EventInfo: $dailySummaryEvent")
                // A LENOVO_ID_TOKEN type fetches a fresh token from the provider, and other types
                // use the stored token. Missing token info leaves authToken null, so nothing is
                // posted.
                val authToken = if (tokenInfo?.tokenType == TokenType.LENOVO_ID_TOKEN) {
                    lenovoIdLazy.value.fetchToken(context)
                } else {
                    tokenInfo?.authToken
                }
                if (authToken != null) {
                    if (LogTags.isDebugBuild) {
                        Log.d(LogTags.callerTag(), "posting daily stats event...")
                    }
                    MoveFlagsCompat.client().postEvent(NetworkClient.instance, authToken, dailySummaryEvent)
                }
            }
            if (LogTags.isDebugBuild) {
                Log.d(LogTags.callerTag(), "daily stats event post response: null")
            }
            MetricsLogFile.append(context, "PostEvent Response: null")
            // Reached whether or not the server was healthy or an event was posted.
            MoveFlagsCompat.recordUpload(context)
            return finishWork()
        } catch (e: Exception) {
            Log.e(LogTags.callerTag(), "Exception in MetricsUploadWorker, " + e.message)
            MetricsLogFile.append(context, "Exception in MetricsUploadWorker")
            return finishWork()
        }
    }

    private fun finishWork(): Result {
        val success: Result = Result.success()
        // Logs the failure only when the shared cleanupHandle has been set; the result is success
        // either way.
        if (cleanupHandle != null) {
            NoteUtils.logDailyStatsFailure()
        }
        return success
    }

    companion object {
        /**
         * This is static and mutable, so every worker instance sees the same value.
         */
        @JvmField
        var cleanupHandle: NoteUtils? = null
    }
}
