// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.core.log

import android.util.Log

/** The SDK's log tag; DEBUG follows the tag's loggable level. */
object Logger {
    val tag: String = "AiServicesSdk"

    val DEBUG: Boolean
        get() = Log.isLoggable(tag, Log.DEBUG)
}
