// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.connection

/** State of the binding to the AI services, reported through each model's onBindResult. */
enum class AIConnectionState {
    CONNECTED,
    DISCONNECTED,
    ERROR,
}
