// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.chatbot.message

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl.Companion.KEY_ERROR
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl.Companion.KEY_JOB_ID
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl.Companion.KEY_TEXT
import com.motorola.aicore.sdk.model.UseCaseResponse

/** Builds the chatbot job message; its reply handler passes the service's answer to onResult or onError. */
class ChatbotMessagePreparing {

    fun prepareChatbotMessage(
        content: InputData,
        onResult: (OutputData) -> Unit,
        onError: (Exception) -> Unit,
    ): Message = Message.obtain(null, MSG_CHATBOT).apply {
        data = Bundle().apply {
            putLong(KEY_JOB_ID, content.jobId)
            putStringArrayList(KEY_TEXT, ArrayList(content.data?.text.orEmpty()))
        }
        replyTo = Messenger(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val error = msg.data.getString(KEY_ERROR)
                if (error != null) {
                    onError(Exception(error))
                } else {
                    val text = msg.data.getStringArrayList(KEY_TEXT)
                    onResult(OutputData(msg.data.getLong(KEY_JOB_ID), UseCaseResponse.COMPLETE, DataContainer(text)))
                }
            }
        })
    }

    private companion object {
        const val MSG_CHATBOT = 1
    }
}
