// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.pkb.callback

import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState

interface PkbCallback {
    fun onBindResult(result: AIConnectionState)
    fun onError(exception: Exception?)
    fun onResult(response: OutputData)
}
