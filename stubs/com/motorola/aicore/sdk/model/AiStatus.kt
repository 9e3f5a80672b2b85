// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.model

import com.motorola.aicore.compatibility.model.CompatibilityIssue

/** Availability of a model on the device. */
sealed class AiStatus {
    data object Available : AiStatus()
    data object Unavailable : AiStatus()
    data object Uninstalled : AiStatus()
    data object Downloading : AiStatus()
    data class Incompatible(val issue: CompatibilityIssue) : AiStatus()
}
