package com.motorola.aiservices.sdk.wrinkleremoval.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger

import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.wrinkleremoval.connection.WrinkleRemovalResponseHandler

/**
 * The object used to prepare the WRINKLE_REMOVAL model message, sent to AI
 * Services to make an inference.
 */
internal class WrinkleRemovalMessagePreparing {

    /**
     * Prepare the WRINKLE_REMOVAL message to be sent to AI Services.
     *
     * @param image image that needs to be processed
     * @param onResult callback invoked if the message has been processed successfully
     * @param onError callback invoked if there has been an error during the processing phase.
     * @return a message object
     */
    fun prepareWrinkleRemovalMessage(
        image: Bitmap?,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        // No target handler is set; whoever sends this message chooses the receiver, and the
        // service reads the "what" code, 1.
        return Message.obtain(null, MSG_WRINKLE_REMOVAL).apply {
            data = bundleOf(CONTENT_IMAGE_KEY to image)
            // Each message gets its own reply handler, so the callbacks given here receive only
            // this request's result or error.
            replyTo = Messenger(WrinkleRemovalResponseHandler(onResult, onError, context))
        }
    }

    private companion object {
        private const val MSG_WRINKLE_REMOVAL = 1
        /**
         * The image is stored under this key in the request bundle; a null image is still stored
         * under it.
         */
        private const val CONTENT_IMAGE_KEY = "image"
    }
}
