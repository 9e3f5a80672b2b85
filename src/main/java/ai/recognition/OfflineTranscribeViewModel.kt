/*
 * Drives an offline speech-to-text model and turns its callbacks into OfflineAudioTranscribeData
 * values posted on a single LiveData. A caller sets recordingFile and calls bindToModel; a
 * CONNECTED bind result sends that file, while streaming callers push buffers through
 * sendAudioChunk instead. A final result, arriving directly or through
 * onPartialTranscriptionUpdated once every chunk is processed, is parsed with the V1 or V2 JSON
 * layout chosen from model.version, split into sentences, grouped into timestamped chunks and
 * posted by finish. Bind and transcribe errors post an unfinished item instead. The timer and the
 * partialProcess and streamClosed flags are shared across these callbacks, so their meaning
 * depends on call order.
 */
package ai.recognition

import com.google.gson.JsonSyntaxException
import app.di.note.AccountSession
import session.AccountSessionProvider
import app.journal.util.LogTags
import timing.Stopwatch
import app.actions.AppScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel
import com.motorola.aiservices.sdk.offlineaudiotranscribe.callback.OfflineAudioTranscribeCallback
import com.motorola.journal.ai.SentenceItem
import com.motorola.journal.ai.TranscribeResultCallback.JsonTranscribeResultV2
import com.motorola.journal.ai.TranscribeResultCallback.TranscribeResultV1
import com.motorola.journal.ai.TranscribeResultCallback.TranscribeResultV2
import com.motorola.journal.ai.TranscribeResultCallback.WordTimestamp
import com.motorola.journal.ai.TranscriptFormatter
import com.motorola.journal.ai.WordGetter
import android.os.RemoteException
import android.util.Log
import java.io.File
import java.io.IOException
import java.io.StringReader
import java.nio.ByteBuffer

/**
 * Receives the model's callbacks and turns each outcome (bind error, transcribe error, final
 * result) into a OfflineAudioTranscribeData emitted on stateFlow.
 */
class OfflineTranscribeViewModel(offlineAudioTranscribeModel: OfflineAudioTranscribeModel) : ViewModel(),
    OfflineAudioTranscribeCallback {

    /**
     * Exposed as a plain Java field; binding, file sends, stream sends and the version check in
     * this class all go through this one model.
     */
    @JvmField val model = offlineAudioTranscribeModel

    private val logTag = "OfflineAudioTranscribeVM>>"
    /**
     * Started by transcribeFile or by the final sendAudioChunk call and stopped in
     * onOfflineAudioTranscribeResult, so the elapsed time logged in finish covers only the last
     * send up to the result.
     */
    private val timer = Stopwatch()

    /**
     * Needs to be set before bindToModel, because onBindResult transcribes automatically only when
     * this file exists at connect time.
     */
    var recordingFile: File? = null
    /**
     * Compared with the number derived from model.version in onOfflineAudioTranscribeResult; a
     * version code at or above it selects the V2 parser.
     */
    private val minVersionCode:Int = 1070001

    private var partialProcess = false
    /**
     * Becomes true only when a bind ERROR arrives during a partial process; nothing in this class
     * resets it, so later sendAudioChunk calls are dropped for the life of this instance.
     */
    private var streamClosed = false

    var connectionState: AIConnectionState? = null
    /**
     * Set only by onPartialTranscriptionError when the service reports the transcription as lost;
     * nothing here clears it.
     */
    var lostTranscription = false

    /**
     * Language.ENGLISH only when the session language equals AccountSession.ENGLISH; any other
     * language leaves this null, and that null is passed to both send calls.
     */
    val language = when (AccountSession.ENGLISH) {
        AccountSessionProvider.language() -> Language.ENGLISH
        else -> null
    }

    /**
     * Although declared lazy, it is created during construction, because the state property below
     * reads it at initialization.
     */
    private val stateFlow by lazy {
        MutableLiveData<OfflineAudioTranscribeData>()
    }

    val state = stateFlow

    /**
     * partialProcess is stored before binding so that an ERROR in onBindResult sees the right
     * mode; a throw from bindToService is routed into onBindResult(ERROR), so observers get the
     * same emission as a reported bind failure.
     */
    fun bindToModel(isPartialProcess: Boolean) {
        this.partialProcess = isPartialProcess
        try {
            model.bindToService(this, true, 600)
            Log.d(LogTags.callerTag(), "binding to offline model")
        } catch (e: Throwable) {
            e.printStackTrace()
            onBindResult(AIConnectionState.ERROR)
        }
    }

    /**
     * Returns null on malformed JSON or a null parse result; otherwise it groups words into
     * sentences. For example, the words "Hi", ".", "", "Yes", "." become [[Hi, .], [Yes, .]],
     * because empty words are skipped and each "." closes a sentence.
     */
    private fun parseTranscriptionResultV2(transcription: String): TranscribeResultV2? {
        Log.d(LogTags.callerTag(), "parseTranscriptionResultV2, load transcription. beginning of the content=${AppScope.preview(transcription)}")
        val result: TranscribeResultV2?
        try {
            result = Gson().fromJson<JsonTranscribeResultV2>(
                StringReader(transcription),
                object : TypeToken<JsonTranscribeResultV2?>() {}.type
            )?.let {
                val words = ArrayList<List<WordTimestamp>>()
                var wordList = ArrayList<WordTimestamp>()
                words.add(wordList)
                for (word in it.words) {
                    if (word.word.isNotEmpty()) {
                        wordList.add(word)
                        if (word.word == ".") {
                            wordList = ArrayList()
                            words.add(wordList)
                        }
                    }
                }

                // Drops the empty list opened by a final "."; when no word survives, the single
                // empty list stays, and the caller later skips it.
                if (wordList.isEmpty() && words.size > 1)
                    words.removeAt(words.size - 1)

                TranscribeResultV2(it.lang, words)
            }
        } catch (e: JsonSyntaxException) {
            Log.d(LogTags.callerTag(), "parseTranscriptionResultV2, unable to parse transcription, e=${e.message}")
            return null
        }

        return result
    }

    /**
     * Same sentence grouping as the V2 parser, but the input is a bare array of words with no
     * language field, and null words are tolerated, so the caller assumes "en".
     */
    private fun parseTranscriptionResultV1(transcription: String): TranscribeResultV1? {
        Log.d(LogTags.callerTag(), "parseTranscriptionResultV1, load transcription. beginning of the content=${AppScope.preview(transcription)}")
        val result: TranscribeResultV1?
        try {
            result = (Gson().fromJson<ArrayList<WordTimestamp>>(
                StringReader(transcription),
                object : TypeToken<ArrayList<WordTimestamp?>?>() {}.type
            )?.let {
                val words = ArrayList<List<WordTimestamp>>()
                var wordList = ArrayList<WordTimestamp>()
                words.add(wordList)
                for (word in it) {
                    if (!word.word.isNullOrEmpty()) {
                        wordList.add(word)
                        if (word.word == ".") {
                            wordList = ArrayList()
                            words.add(wordList)
                        }
                    }
                }

                if (wordList.isEmpty() && words.size > 1)
                    words.removeAt(words.size - 1)

                TranscribeResultV1(words)
            })
        } catch (e: JsonSyntaxException) {
            Log.d(LogTags.callerTag(), "parseTranscriptionResultV2, unable to parse transcription, e=${e.message}"); return null
        }

        return result
    }

    /**
     * The file is sent from a coroutine on AppScope, so the outer catch sees only synchronous
     * failures, while a failing send is reported through onOfflineAudioTranscribeError and posts
     * the error item; with no recordingFile, only the timer is reset.
     */
    fun transcribeFile() {
        try {
            timer.startTime = 0L
            timer.endTime = 0L
            timer.startTime = System.currentTimeMillis()

            val file = recordingFile
            if (file != null) {
                AppScope.runSuspending {
                    // Failures from sendRecordingFile are reported as a transcribe error.
                    runCatching {
                        model.sendRecordingFile(file, language, true)
                    }.onFailure { onOfflineAudioTranscribeError(null) }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Exceptions from sendRecordingStream propagate to the caller, and once streamClosed is set
     * every chunk is silently ignored.
     */
    @Throws(RemoteException::class, IOException::class)
    fun sendAudioChunk(chunk: ByteBuffer, isRecording: Boolean, isFinished: Boolean) {
        if (streamClosed) return

        Log.d(logTag, "Send recording stream, recording:$isRecording, finish:$isFinished")
        // The timer restarts only on the final chunk, so the measured time runs from the end of
        // the stream to the result.
        if (isFinished) {
            timer.startTime = 0L
            timer.endTime = 0L
            timer.startTime = System.currentTimeMillis()
        }
        model.sendRecordingStream(chunk, language, true, isRecording, isFinished)
    }

    /**
     * The state is recorded for every result, but only CONNECTED and ERROR act; CONNECTED with no
     * existing recordingFile does nothing, which leaves streaming callers to send chunks
     * themselves.
     */
    override fun onBindResult(result: AIConnectionState) {
        Log.d(LogTags.callerTag(), "on bind result : $result")
        connectionState = result

        if (connectionState == AIConnectionState.CONNECTED) {
            if (recordingFile != null && recordingFile!!.exists()) {
                Log.d(LogTags.callerTag(), " connected - so transcribing")
                transcribeFile()
            }
        }

        if (connectionState == AIConnectionState.ERROR) {
            Log.d(LogTags.callerTag(),  " connection state is error")
            if (partialProcess) streamClosed = true
            // Unlike the transcribe errors below, this item sets no isError value and only marks
            // the transcription as unfinished with an empty result.
            stateFlow.postValue(
                OfflineAudioTranscribeData(
                    resultToSave = "",
                    isFinished = false,
                )
            )
        }
    }

    override fun onGetSupportedLanguagesResult(p0: MutableList<Language>?) {
        if (LogTags.isDebugBuild) Log.d(LogTags.callerTag(), "onGetSupportedLanguagesResult: $p0 ")
    }

    /**
     * Used both for errors reported by the service and for failures of the file send in
     * transcribeFile, and posts an unfinished item with isError set to 4.
     */
    override fun onOfflineAudioTranscribeError(p0: ErrorInfo?) {
        Log.d(LogTags.callerTag(), "Exception from Ai Services")
        if (LogTags.isDebugBuild) Log.d(LogTags.callerTag(), " exception = ${p0?.message}")
        stateFlow.postValue(
            OfflineAudioTranscribeData(
                resultToSave = "",
                isFinished = false,
                isError = 4,
            )
        )
    }

    /**
     * p0 is passed on unchanged as resultToSave, and p1 is parsed for word timestamps; an empty or
     * null p1, or a parse failure, still finishes with an empty chunk list.
     */
    override fun onOfflineAudioTranscribeResult(p0: String?, p1: String?) {
        timer.endTime = System.currentTimeMillis()

        if (LogTags.isDebugBuild) {
            Log.d(logTag, "result = $p0")
            Log.d(logTag, "timestamp = $p1")
        }
        val version = model.version
        // Each dot-separated part is padded to at least two digits before joining, so "2.3.10"
        // becomes "020310", which gives 20310 and selects the V1 parser; a non-numeric version
        // gives 0, which also selects V1.
        val versionCode = version.split(".").map {
            when (it.length) {
                0 -> "00"
                1 -> "0$it"
                else -> it
            }
        }.joinToString(separator = "").let {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                Log.d(LogTags.callerTag(), "versionNumber, unable to parse version code=$version")
                0
            }
        }

        // The end-of-text marker is stripped before parsing so that it is not read as part of the
        // JSON content.
        val transcription = if (!p1.isNullOrEmpty()) {
            val trans = p1
                .replace("<|endoftext|>", "")
                .replace("<|endoftext|>", "")

            val (transcribeResult, lang) = if (versionCode >= minVersionCode) {
                val v2 = parseTranscriptionResultV2(transcription = trans)
                if (v2 == null) return finish(p0, p1, emptyList())
                v2.transcription to v2.lang
            } else {
                val v1 = parseTranscriptionResultV1(transcription = trans)
                if (v1 == null) return finish(p0, p1, emptyList())
                v1.transcription to "en"
            }

            Log.d(LogTags.callerTag(), "lang : $lang")

            // Each non-empty sentence becomes one SentenceItem stamped with its first word's
            // timestamp times 1000, so 1.25 becomes 1250; the regex removes spaces before
            // punctuation, turning "Hello , world ." into "Hello, world.".
            val lines = transcribeResult.mapNotNull { line ->
                if (line.isEmpty()) {
                    null
                } else {
                    val timestamp = (line.first().timestamp * 1000).toLong()
                    val sentence = line.joinToString(" ", transform = WordGetter.WORD_GETTER)
                        .replace(Regex("\\s+([!,.:;?])")) { match -> match.value.replace(" ", "") }
                    SentenceItem(timestamp, sentence)
                }
            }

            // Groups sentences into chunks of at least 300 characters, each tagged with its first timestamp.
            @Suppress("ComplexMethod")
            fun buildImmutableSentences(sentences: List<SentenceItem>): List<String> {
                val appendedSentences = mutableListOf<String>()
                val stringBuilder = StringBuilder()
                var sentencesLength = 0
                var timestamp = -1L

                sentences.forEach { item ->
                    if (timestamp == -1L) {
                        timestamp = item.timestamp
                    }

                    sentencesLength += item.sentence.length
                    stringBuilder.append(item.sentence).append(" ")

                    if (sentencesLength >= 300) {
                        TranscriptFormatter.appendTimestampedSentence(
                            appendedSentences,
                            timestamp,
                            stringBuilder
                        )
                        stringBuilder.setLength(0)
                        timestamp = -1L
                        sentencesLength = 0
                    }
                }

                TranscriptFormatter.appendTimestampedSentence(
                    appendedSentences,
                    timestamp,
                    stringBuilder
                )
                return appendedSentences
            }

            buildImmutableSentences(lines)
        } else {
            emptyList()
        }

        finish(p0, p1, transcription)
    }

    /**
     * The only place a finished item is posted; both raw callback strings go out alongside the
     * grouped chunks, so observers can still use p0 when parsing fails.
     */
    private fun finish(p0: String?, p1: String?, transcription: List<String>) {
        Log.d(LogTags.callerTag(), "Obtained transcribe result in : ${timer.elapsed()}")
        stateFlow.postValue(
            OfflineAudioTranscribeData(
                resultToSave = p0,
                isFinished = true,
                timeStamps = p1,
                timeStamp = transcription,
            )
        )
    }

    /**
     * Errors that do not lose the transcription are only logged; a lost one sets the flag and
     * posts the same error item as onOfflineAudioTranscribeError.
     */
    override fun onPartialTranscriptionError(p0: ErrorInfo?, p1: Boolean?) {
        if (LogTags.isDebugBuild) Log.d(LogTags.callerTag(), "onPartialTranscription Error from AI Services : ${p0?.message}, lostTranscription : $p1")
        if (p1 == true) {
            lostTranscription = true
            stateFlow.postValue(
                OfflineAudioTranscribeData(
                    resultToSave = "",
                    isFinished = false,
                    isError = 4,
                )
            )
        }
    }

    override fun onPartialTranscriptionUpdated(
        p0: String?,
        p1: String?,
        p2: Boolean,
        isFinished: Boolean
    ) {
        Log.d(logTag, "onPartialTranscriptionUpdated ${p1?.length}, isFinished : $isFinished, allChunksProceeded: $p2")
        // Intermediate updates are ignored; only an update with all chunks processed and
        // isFinished set goes through the full result path.
        if (!p2 || !isFinished) return

        onOfflineAudioTranscribeResult(p0, p1)
        Log.d(logTag, "isPartialProcess = $partialProcess")
        // Cleared after the result is posted, so a later bind ERROR no longer closes the stream.
        partialProcess = false
    }

    override fun onProgressUpdated(p0: Int?) { }

    /* The names the dialogs and the text note call these by. */

    fun setActive(active: Boolean) = bindToModel(active)

    val isPartialProcess: Boolean
        get() = partialProcess

    val isStreamClosed: Boolean
        get() = streamClosed

    val isLostTranscription: Boolean
        get() = lostTranscription

    /**
     * Returns the same LiveData instance as state, so observers of either name see the same
     * emissions.
     */
    val transcribeLiveData: MutableLiveData<OfflineAudioTranscribeData>
        get() = state
}
