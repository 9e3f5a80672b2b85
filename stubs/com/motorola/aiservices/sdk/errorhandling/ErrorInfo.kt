// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.errorhandling

/** Why the service could not answer a request. */
data class ErrorInfo(val message: String?)
