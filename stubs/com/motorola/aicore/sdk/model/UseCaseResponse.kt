// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.model

/** Status of a job's answer (OutputData.status). */
enum class UseCaseResponse {
    IN_PROGRESS,
    COMPLETE,
    FAILED,
}
