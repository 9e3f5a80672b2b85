// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.chatbot.callback

import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState

interface ChatbotCallback {
    fun onBindResult(result: AIConnectionState)
    fun onChatbotResult(data: OutputData)
    fun onChatbotError(e: Exception)
}
