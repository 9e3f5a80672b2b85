package com.motorola.aiservices.sdk.wrinkleremoval.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle

import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * A handler used to receive the response from the AI Services and pass the result
 * to the given callbacks.
 *
 * @param context context
 * @param onResult callback invoked if the message has been processed successfully
 * @param onError callback invoked if there has been an error during the processing phase.
 */
internal class WrinkleRemovalResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    context: Context
) : ModelHandler(context) {

    /**
     * The payload is read from the "result" entry of the reply bundle.
     */
    override fun onMessageSuccess(data: Bundle) {
        // getParcelable yields null when the key is absent or holds another type, so onResult can
        // receive null.
        onResult(data.getParcelable(RESULT_KEY))
    }

    override fun onErrorReceived(reason: ErrorInfo) {
        onError(reason)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}
