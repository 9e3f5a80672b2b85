// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.download.callback

import com.motorola.aiservices.sdk.download.model.AiDownloadResponse

interface AiDownloadCallback {
    fun onDownloadResponse(response: AiDownloadResponse)
}
