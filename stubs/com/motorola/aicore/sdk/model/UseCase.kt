// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.model

/** A model of the service: the action of its bound service and the least service version serving it. */
enum class UseCase(val intent: String, val minSupportedVersion: String) {
    SUMMARIZATION("com.motorola.aicore.action.SUMMARIZATION", "1.0.0"),
    CHATBOT("com.motorola.aicore.action.CHATBOT", "1.0.0"),
    TEXT_SIMILARITY("com.motorola.aicore.action.TEXT_SIMILARITY", "1.0.0"),
}
