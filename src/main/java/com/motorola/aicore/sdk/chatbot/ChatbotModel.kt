/*
 * Connects to the chatbot service over a messenger and relays its traffic to one stored callback.
 * bindToService saves the callback, binds with the chatbot intent and forwards each connection
 * state to it. sendInput builds a message whose result and error handlers call that callback, then
 * sends it through the current binder. Call bindToService first, because a null callback drops
 * results and errors.
 */
package com.motorola.aicore.sdk.chatbot

import android.content.Context
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.chatbot.callback.ChatbotCallback
import com.motorola.aicore.sdk.chatbot.message.ChatbotMessagePreparing
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions

class ChatbotModel(context: Context) {

    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = ChatbotMessagePreparing()
    private var chatbotCallback: ChatbotCallback? = null
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Kept so that unbindFromService can stop the state subscription.
     */
    private var connectObservable: Disposable? = null

    private fun onError(e: Exception) {
        chatbotCallback?.onChatbotError(e)
    }

    private fun onResult(data: OutputData) {
        chatbotCallback?.onChatbotResult(data)
    }

    fun bindToService(
        callback: ChatbotCallback,
        autoBind: Boolean = false,
        autoBindFlags: Int? = null
    ) {
        chatbotCallback = callback
        connection.bindToService(UseCase.CHATBOT.intent, autoBind, autoBindFlags)
        // Errors in the state stream go to RxJava's missing-handler default, not to the callback.
        connectObservable = connection.getState().subscribe(
            { callback.onBindResult(it) },
            Functions.ON_ERROR_MISSING
        )
    }

    fun getStatus(): AiStatus = dataProvider.getModelStatus(
        useCase = UseCase.CHATBOT
    ).status

    fun sendInput(content: InputData): Long {
        // A jobId of -1 asks the data provider for a new id; any other id, such as 42, is kept.
        val jobId = if (content.jobId == -1L) {
            dataProvider.getNewJobId()
        } else {
            content.jobId
        }
        val message = messagePreparing.prepareChatbotMessage(
            content.copy(jobId = jobId),
            onResult = ::onResult,
            onError = ::onError
        )
        // With no binder the message is not sent, yet the job id is still returned.
        connection.getBinder()?.send(message)
        return jobId
    }

    fun unbindFromService() {
        chatbotCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}
