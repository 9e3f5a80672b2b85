// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.apibridge.dataV1

import com.motorola.aicore.sdk.model.UseCaseResponse

/** The answer to the job jobId. */
data class OutputData(val jobId: Long, val status: UseCaseResponse, val data: DataContainer? = null)
