// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.model

/** Availability of a model on the device. */
sealed class AiStatus {
    data object Available : AiStatus()
    data object Unavailable : AiStatus()
    data object Uninstalled : AiStatus()
    data object Downloading : AiStatus()
}
