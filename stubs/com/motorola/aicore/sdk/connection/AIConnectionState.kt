// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.connection

/** State of the binding to the AI core service, reported through each model's onBindResult. */
enum class AIConnectionState {
    CONNECTED,
    DISCONNECTED,
    ERROR,
}
