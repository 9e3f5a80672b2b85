// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.controller.offlineaudiotranscribe.model

/** A language the offline transcription can be asked for, with its code in the timestamps' "lang". */
enum class Language(val code: String) {
    ENGLISH("en"),
}
