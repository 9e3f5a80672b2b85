// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.download

import android.content.Context
import android.os.Handler
import com.motorola.aiservices.sdk.download.callback.AiDownloadCallback
import com.motorola.aiservices.sdk.download.model.AiDownloadResponse
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase

/** Downloads models. The model is had at once: on the main looper the callback hears Downloading, then Available. */
class AiDownloadProvider(context: Context) {

    private val mainHandler = Handler(context.mainLooper)

    fun downloadModel(callback: AiDownloadCallback, useCase: UseCase) {
        mainHandler.post { callback.onDownloadResponse(AiDownloadResponse(useCase, AiStatus.Downloading)) }
        mainHandler.post { callback.onDownloadResponse(AiDownloadResponse(useCase, AiStatus.Available)) }
    }
}
