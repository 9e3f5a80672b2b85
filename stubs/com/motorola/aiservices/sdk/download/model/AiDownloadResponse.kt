// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.download.model

import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase

/** Progress of a model download: Downloading while it runs, Available once done. */
data class AiDownloadResponse(val useCase: UseCase, val status: AiStatus)
