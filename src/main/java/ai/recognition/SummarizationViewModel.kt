/*
 * Summarizes text through a SummarizationModel service and reports each outcome as
 * TextSummarizationData on a LiveData. A request stores its text and either binds the service or,
 * if already connected, launches runSummarization, and onBindResult starts the same run for any
 * stored text once CONNECTED. runSummarization may fetch an account token, starts the timer,
 * consumes the stored text and submits it. The model answers through the SummarizationCallback
 * methods, which parse or classify the response and post the result. inputText is the shared
 * hand-off between request and callback, and it is cleared once submitted.
 */
package ai.recognition

import session.AccountSessionProvider
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.d_2
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.aicore.sdk.summarization.SummarizationResponse
import com.motorola.aicore.sdk.summarization.SummarizationType
import com.motorola.aicore.sdk.summarization.callback.SummarizationCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timing.Stopwatch
import com.motorola.journal.R
import app.journal.util.JournalLog
import app.journal.util.SystemPropertiesReader

class SummarizationViewModel constructor(
    val summarizationModel: SummarizationModel,
) : ViewModel(), SummarizationCallback {
    private val logTag = "TextSummarizeVM>>"

    /**
     * Null until the first onBindResult, and any value other than CONNECTED makes the next request
     * bind again instead of running.
     */
    var connectionState: AIConnectionState? = null
    var inputText: String? = null
    private var accountIdToken: String? = null
    val timer: Stopwatch = Stopwatch()

    private val stateLazy by lazy {
        MutableLiveData<TextSummarizationData>()
    }
    /**
     * Initialised from the lazy holder during construction, so state and getState() return the
     * same LiveData.
     */
    internal val state: MutableLiveData<TextSummarizationData> = getState()

    val statusLazy by lazy {
        // A failing status query is printed and treated as Unavailable, and the result is computed
        // once and then cached.
        runCatching { summarizationModel.getStatus() }.onFailure {
            it.printStackTrace()
        }.getOrDefault(AiStatus.Unavailable)
    }

    fun bindService() {
        summarizationModel.bindToService(this, true, null)
    }

    fun getState(): MutableLiveData<TextSummarizationData> = stateLazy

    /** The summary dialog's request: summarises the text (see requestSummarizationApi). */
    fun generateResponse(inputText: String) = requestSummarizationApi(inputText)

    @OptIn(DelicateCoroutinesApi::class)
    fun requestSummarizationApi(inputText: String) {
        JournalLog.logDebugWithTag(logTag, "requestSummarizationApi")
        this.inputText = inputText
        // Until a CONNECTED result arrives, this only binds and returns. The stored inputText is
        // then summarized from onBindResult once CONNECTED.
        if (connectionState != AIConnectionState.CONNECTED) {
            bindService()
            return
        }
        // if already bound connection
        GlobalScope.launch {
            runSummarization()
        }
    }

    private suspend fun runSummarization() {
        val application = d_2.K().get(Application::class, null, null) as Application
        try {
            // The token has to be fetched first because the login check below reads
            // accountIdToken.
            fetchAccountIdToken()
            // reset and start the timer
            timer.startTime = 0L
            timer.endTime = 0L
            // The start time is set here and the end time in onSummarizationResult, so
            // timer.elapsed() there measures this request.
            timer.startTime = System.currentTimeMillis()
            inputText?.let { inputMsg ->
                inputText = null
                JournalLog.logDebugWithTag(logTag, "isLoginRequired " + summarizationModel.isLoginRequired())
                // The token is applied only when the model requires login and both a token and a
                // current account name exist, and otherwise the text is submitted without it.
                if (summarizationModel.isLoginRequired()) {
                    accountIdToken?.let { token ->
                        LenovoIDApi.getUserName(application)?.let { currentAccountName ->
                            summarizationModel.setLenovoIdToken(token, "YOUR_APP_ID", currentAccountName)
                        }
                    }
                }
                // With a current session its token goes along with the text, and otherwise the
                // overload without a token is used.
                if (AccountSessionProvider.currentSession() != null) {
                    summarizationModel.applySummarizationOnText(inputMsg, SummarizationType.NOTES, AccountSessionProvider.currentSession()?.token)
                } else {
                    summarizationModel.applySummarizationOnText(inputMsg, SummarizationType.NOTES)
                }
            }
        } catch (e: Throwable) {
            // Failures are printed and posted to state as a generic failure.
            e.printStackTrace()
            state.postValue(TextSummarizationData(resultText = "", isSuccess = false, errorCode = 3))
        }
    }

    suspend fun fetchAccountIdToken() {
        val application = d_2.K().get(Application::class, null, null) as Application
        // On PRC builds, or when SSO is unavailable below, this returns early and leaves
        // accountIdToken at whatever an earlier fetch set.
        if (SystemPropertiesReader.isPrc) {
            return
        }
        val isSSOAvailable = LenovoIDApi.isCanSSO(application)
        JournalLog.logDebugWithTag("MotoAccountUtil", "isSSOAvailable = $isSSOAvailable")
        if (!isSSOAvailable) {
            return
        }
        // The token call runs on the IO dispatcher, and the log line below prints *** in place of
        // a token or null when none was returned.
        accountIdToken = withContext(Dispatchers.IO) {
            AccountSessionProvider.aiInitLambda(application)
        }
        JournalLog.logDebugWithTag(logTag, "accountIdToken in getTextSum = ${accountIdToken?.let { "***" }} ")
    }

    override fun onBindResult(result: AIConnectionState) {
        JournalLog.logDebugWithTag(logTag, "on bind result : $result")
        connectionState = result
        if (connectionState == AIConnectionState.CONNECTED) {
            // Only text left by an earlier request starts a run, so a connection with nothing
            // pending posts nothing.
            if (!inputText.isNullOrEmpty()) {
                CoroutineScope(Dispatchers.IO).launch {
                    runSummarization()
                }
            }
        }
        // A failed connection posts a failure with the default error code.
        if (connectionState == AIConnectionState.ERROR) {
            state.postValue(TextSummarizationData(resultText = "", isSuccess = false))
        }
    }

    override fun onAvailableLanguageCodes(result: List<String?>) {
    }

    override fun onIsLanguageCodeSupportedResult(supported: Boolean) {
    }

    override fun onSummarizationError(e: Exception?) {
        JournalLog.logDebugWithTag(logTag, "Exception from Ai Services ${e?.printStackTrace()}")
        state.postValue(TextSummarizationData(resultText = "", isSuccess = false, errorCode = 3))
    }

    override fun onSummarizationResult(data: OutputData?) {
        // The end time is stamped on every callback, including IN_PROGRESS updates, so only the
        // final one marks completion.
        timer.endTime = System.currentTimeMillis()
        if (data == null) {
            JournalLog.logDebugWithTag(logTag, "result is null")
            state.postValue(TextSummarizationData(resultText = "", isSuccess = false, errorCode = 3))
            return
        }
        // A null text list ends COMPLETE handling without posting anything.
        val jsonString = data.data?.text?.first()
        when (data.status) {
            SummarizationResponse.IN_PROGRESS -> {
                JournalLog.logDebugWithTag(logTag, "Summarization is still in progress")
            }
            SummarizationResponse.COMPLETE -> {
                if (JournalLog.debuggable)
                    JournalLog.logDebugWithTag(
                        logTag,
                        "Obtained summary result in : ${timer.elapsed()} ${data.data?.text?.first()}",
                    )
                val document = JSONObject(jsonString ?: return)
                // optString gives an empty string for a missing key, so an empty summary is only
                // logged and is still posted as a success.
                val summary = document.optString("summary")
                if (summary == "") {
                    JournalLog.logDebugWithTag(logTag, "summary generated is empty")
                }

                val title = document.optString("title") ?: ""
                if (JournalLog.debuggable) {
                    JournalLog.logDebugWithTag(logTag, "title: $title")
                    JournalLog.logDebugWithTag(logTag, "summary: $summary")
                }

                state.postValue(TextSummarizationData(resultText = summary, isSuccess = true, resultTitle = title))
            }
            SummarizationResponse.FAILED -> {
                JournalLog.logError(
                    logTag,
                    "Fail generating summary: ${data.status}, ${data.data?.text?.first()}${data.data?.text?.last()}",
                )

                // The first text entry carries the failure reason. A short input and a network
                // failure each get their own code, and any other reason posts the last entry, the
                // first entry or the generic string resource as the message.
                when (data.data?.text?.first()) {
                    SummarizationResponse.Failure.INPUT_TEXT_SMALL -> {
                        state.postValue(TextSummarizationData(resultText = "", isSuccess = false, errorCode = 2))
                    }
                    SummarizationResponse.Failure.INTERNET -> {
                        state.postValue(TextSummarizationData(resultText = "", isSuccess = false, errorCode = 5))
                    }
                    else -> {
                        state.postValue(
                            TextSummarizationData(resultText = data.data?.text?.last() ?: data.data?.text?.first()
                                ?: (d_2.K().get(Context::class, null, null) as Context).getString(R.string.text_sum_generic_error), isSuccess = false, errorCode = 3),
                        )
                    }
                }
            }
            else -> {
                // Any status other than in progress, complete or failed is reported as a generic
                // failure.
                JournalLog.logError(logTag, "Unknown result received: ${data.status}")
                state.postValue(TextSummarizationData(resultText = "", isSuccess = false, errorCode = 3))
            }
        }
    }

    /** EditComposer's names: the log tag and the model status (statusLazy, read once). */
    val tag: String
        get() = logTag

    /**
     * Wraps the status read once by statusLazy, and it is not refreshed afterwards.
     */
    val modelStatus: MutableLiveData<AiStatus> by lazy { MutableLiveData(statusLazy) }

    companion object {
        /**
         * Lets callers outside the class start the private runSummarization on a given view model.
         */
        @JvmStatic
        suspend fun runSummarization(viewModel: SummarizationViewModel) = viewModel.runSummarization()
    }
}
