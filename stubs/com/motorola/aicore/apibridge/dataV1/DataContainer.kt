// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.apibridge.dataV1

/** Payload of a job or of its answer: text entries (often one JSON document) and an optional uri. */
data class DataContainer(val text: List<String>? = null, val uri: String? = null)
