// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.handler

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

/**
 * Receives the service's reply to one message on the main looper: a reply whose data holds an
 * "error" text goes to onErrorReceived, any other to onMessageSuccess.
 */
abstract class ModelHandler(context: Context) : Handler(context.mainLooper) {

    abstract fun onMessageSuccess(data: Bundle)

    abstract fun onErrorReceived(reason: ErrorInfo)

    override fun handleMessage(msg: Message) {
        val error = msg.data.getString(ERROR_KEY)
        if (error != null) onErrorReceived(ErrorInfo(error)) else onMessageSuccess(msg.data)
    }

    private companion object {
        const val ERROR_KEY = "error"
    }
}
