// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.apibridge.dataV1

/** A job sent to a model; jobId -1 asks the model for a new id. */
data class InputData(val data: DataContainer? = null, val jobId: Long = -1L)
