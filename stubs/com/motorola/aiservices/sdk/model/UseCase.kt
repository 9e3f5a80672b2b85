// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.model

/** The models a download can be asked for. */
enum class UseCase {
    IMAGE_CAPTION,
    LIVE_TRANSCRIPTION,
    WHISPER,
}
