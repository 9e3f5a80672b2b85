// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.sdk.model.UseCaseResponse

/**
 * Statuses of a summarization answer; a FAILED answer's first text entry names the failure.
 */
object SummarizationResponse {
    val IN_PROGRESS = UseCaseResponse.IN_PROGRESS
    val COMPLETE = UseCaseResponse.COMPLETE
    val FAILED = UseCaseResponse.FAILED

    object Failure {
        const val INPUT_TEXT_SMALL = "INPUT_TEXT_SMALL"
        const val INTERNET = "INTERNET"
    }
}
