// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.summarization.callback

import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState

interface SummarizationCallback {
    fun onBindResult(result: AIConnectionState)
    fun onAvailableLanguageCodes(result: List<String?>)
    fun onIsLanguageCodeSupportedResult(supported: Boolean)
    fun onSummarizationError(e: Exception?)
    fun onSummarizationResult(data: OutputData?)
}
