package ai.recognition

/**
 * The AI results as their Kotlin callers build them, with named arguments and the defaults the
 * data classes give (errorCode 1 = none).
 */
fun TextSummarizationData(resultText: String?, isSuccess: Boolean, errorCode: Int = 1, resultTitle: String? = null) =
    TextSummarizationData(resultText, isSuccess, resultTitle, errorCode, null)

fun OfflineAudioTranscribeData(
    resultToSave: String?,
    isFinished: Boolean,
    isError: Int = 1,
    timeStamps: String? = null,
    timeStamp: List<String>? = null,
) = OfflineAudioTranscribeData(resultToSave, isFinished, isError, timeStamps, timeStamp, 0)
